package com.renreto.app.activity.club;

import android.view.View;

/**
 * Despite the name, this opens the image picker rather than submitting the club.
 */
class CreateClubClickListener implements View.OnClickListener {

    final ClubCreateActivity activity;

    CreateClubClickListener(ClubCreateActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openImagePicker();
    }
}
