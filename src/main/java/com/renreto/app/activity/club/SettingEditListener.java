package com.renreto.app.activity.club;

import com.renreto.app.view.ActionCallback;

/**
 * After confirmation the creator disbands the club and any other member leaves it.
 */
class SettingEditListener implements ActionCallback {

    final ClubSettingActivity activity;

    SettingEditListener(ClubSettingActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onConfirm() {
        if (activity.creatorFlag == 1) {
            activity.dismissClub();
        } else {
            activity.quitClub();
        }
    }
}
