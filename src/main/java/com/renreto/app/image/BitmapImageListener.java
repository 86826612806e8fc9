/*
 * Receives Volley image results and puts the bitmap into one ImageView. It falls back to a default
 * bitmap while nothing is loaded and to an error bitmap on failure. After a real bitmap is set, it
 * also calls update on the shared static SeePhotoActivity.currentAttacher when one is present.
 */
package com.renreto.app.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.renreto.app.view.album.SeePhotoActivity;

final class BitmapImageListener implements ImageListener {
    final Bitmap errorBitmap;
    final Bitmap defaultBitmap;
    final ImageView imageView;

    /**
     * Either fallback bitmap may be null, in which case the view is left unchanged for that case.
     */
    BitmapImageListener(Bitmap errorBitmap, ImageView imageView, Bitmap defaultBitmap) {
        this.errorBitmap = errorBitmap;
        this.imageView = imageView;
        this.defaultBitmap = defaultBitmap;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (errorBitmap != null) {
            imageView.setImageBitmap(errorBitmap);
        }
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            imageView.setImageBitmap(response.getBitmap());
            // The attacher is notified only after a real bitmap is set, not for the default or
            // error bitmap.
            if(SeePhotoActivity.currentAttacher!=null){
                SeePhotoActivity.currentAttacher.update();
            }
        } else if (defaultBitmap != null) {
            imageView.setImageBitmap(defaultBitmap);
        }
    }
}
