/*
 * Click handler that does nothing; it is used to consume taps on grid thumbnails.
 */
package com.renreto.app.view.album;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;

    NoOpClickListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
    }
}
