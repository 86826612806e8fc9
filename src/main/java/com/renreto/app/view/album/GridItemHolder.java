/*
 * Per-cell cache of the grid thumbnail and checkbox, stored as the cell's tag.
 */
package com.renreto.app.view.album;

import android.widget.CheckBox;
import android.widget.ImageView;

class GridItemHolder {
    CheckBox checkBox;
    ImageView thumbnail;
    final ImageGridAdapter adapter;

    GridItemHolder(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }
}
