/*
 * Ends the photo viewer screen by finishing SeePhotoActivity when the attached view is clicked.
 */
package com.renreto.app.view.album;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SeePhotoActivity activity;

    FinishClickListener(SeePhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
