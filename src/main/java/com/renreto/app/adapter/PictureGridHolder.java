/*
 * Keeps a grid cell's ImageView so that recycled cells skip findViewById.
 */
package com.renreto.app.adapter;

import android.widget.ImageView;

class PictureGridHolder {

    final PictureGridAdapter adapter;

    ImageView imageView;

    PictureGridHolder(PictureGridAdapter adapter) {
        this.adapter = adapter;
    }
}
