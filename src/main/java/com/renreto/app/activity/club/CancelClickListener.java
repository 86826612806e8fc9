package com.renreto.app.activity.club;

import android.view.View;

/**
 * Despite the name, a click submits the nickname rather than cancelling.
 */
class CancelClickListener implements View.OnClickListener {

    final ClubSettingActivity activity;

    CancelClickListener(ClubSettingActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        activity.submitNickname();
    }
}
