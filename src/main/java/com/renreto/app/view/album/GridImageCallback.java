/*
 * Applies a loaded thumbnail to its grid cell only when the cell's tag still matches the first
 * extra argument. ImageGridAdapter tags each thumbnail with its image path before starting the
 * load.
 */
package com.renreto.app.view.album;

import android.graphics.Bitmap;
import android.widget.ImageView;

class GridImageCallback implements ImageLoadCallback {
    final ImageGridAdapter adapter;

    GridImageCallback(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... args) {
        if(imageView != null && bitmap != null) {
            // ThumbCallbackRunnable passes the loader's url as this first argument.
            String path = (String)args[0];
            // only set the bitmap if the view still shows this image
            if(path != null && path.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }

    }
}
