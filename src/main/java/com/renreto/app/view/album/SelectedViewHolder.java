/*
 * Caches one publish-grid cell's image and delete button views in the cell tag for reuse across
 * binds.
 */
package com.renreto.app.view.album;

import android.widget.ImageView;

public class SelectedViewHolder {
    public ImageView deleteButton;
    public ImageView imageView;
    final SelectedImageAdapter adapter;

    public SelectedViewHolder(SelectedImageAdapter adapter) {
        this.adapter = adapter;
    }
}
