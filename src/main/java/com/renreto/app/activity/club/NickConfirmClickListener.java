package com.renreto.app.activity.club;

import android.view.View;

/**
 * A click on the dialog's confirm button submits the nickname.
 */
class NickConfirmClickListener implements View.OnClickListener {

    final ClubSettingActivity activity;

    NickConfirmClickListener(ClubSettingActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        activity.submitNickname();
    }
}
