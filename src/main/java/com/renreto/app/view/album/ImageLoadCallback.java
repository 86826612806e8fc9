/*
 * Callback that receives a loaded bitmap, its target view and extra arguments.
 */
package com.renreto.app.view.album;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadCallback {
    void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... args);
}
