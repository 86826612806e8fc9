/*
 * Hands one cropped bitmap to the cut image screen's saveCutBitmap. The bitmap is captured at
 * construction, so run can happen later or on another thread.
 */
package com.renreto.app.activity;

import android.graphics.Bitmap;

class CutImageBitmapRunnable implements Runnable {

    final Bitmap bitmap;
    final CutImageActivity activity;

    CutImageBitmapRunnable(CutImageActivity cutImageActivity, Bitmap bitmap) {
        activity = cutImageActivity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.saveCutBitmap(bitmap);
    }
}
