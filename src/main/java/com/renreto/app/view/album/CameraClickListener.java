/*
 * Opens the camera through the grid adapter's activity when the grid's first cell is tapped.
 */
package com.renreto.app.view.album;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;

    CameraClickListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        this.adapter.activity.openCamera();
    }
}
