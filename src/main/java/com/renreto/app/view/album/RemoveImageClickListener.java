/*
 * Deletes the pending image at the position captured when the cell was bound, then refreshes the
 * publish grid.
 */
package com.renreto.app.view.album;

import android.view.View;

class RemoveImageClickListener implements View.OnClickListener {
    final SelectedImageAdapter adapter;
    final int position;

    RemoveImageClickListener(SelectedImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        // The argument is an int, so this removes by index, not by object.
        ImageSelection.pendingImages.remove(this.position);
        this.adapter.notifyDataSetChanged();
    }
}
