package com.renreto.app.activity.club;

import android.view.View;

/**
 * Opens the image picker for the club cover.
 */
class PickCoverClickListener implements View.OnClickListener {

    final ClubCreateActivity activity;

    PickCoverClickListener(ClubCreateActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openImagePicker();
    }
}
