/*
 * Finishes SeePhotoActivity on a single tap on the photo, wherever the tap lands.
 */
package com.renreto.app.view.album;

import android.view.View;

import com.renreto.app.photoview.OnViewTapListener;

class PhotoViewTapListener implements OnViewTapListener {
    final SeePhotoActivity activity;

    PhotoViewTapListener(SeePhotoActivity activity) {
        this.activity = activity;
    }

    public void onViewTap(View view, float x, float y) {
        activity.finish();
    }
}
