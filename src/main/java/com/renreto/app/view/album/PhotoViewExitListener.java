/*
 * Closes SeePhotoActivity when the user taps anywhere on the photo view; the tap coordinates are
 * ignored.
 */
package com.renreto.app.view.album;

import android.view.View;

import com.renreto.app.photoview.OnViewTapListener;

class PhotoViewExitListener implements OnViewTapListener {
    final SeePhotoActivity activity;

    PhotoViewExitListener(SeePhotoActivity activity) {
        this.activity = activity;
    }

    public void onViewTap(View view, float x, float y) {
        this.activity.finish();
    }
}
