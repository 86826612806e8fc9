/*
 * Confirms leaving a club from the settings screen: a creator (creatorFlag 1) disbands it through
 * dismissClub, while any other flag value quits through quitClub.
 */
package com.renreto.app.activity.club;

import com.renreto.app.view.ActionCallback;

class ExitClubConfirmListener implements ActionCallback {

    final ClubSettingActivity activity;

    ExitClubConfirmListener(ClubSettingActivity theActivity) {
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
