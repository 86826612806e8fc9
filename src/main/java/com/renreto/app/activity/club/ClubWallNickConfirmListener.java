/*
 * Forwards a click to ClubWallActivity.setNickname, which does all the work; the listener holds
 * only its activity reference.
 */
package com.renreto.app.activity.club;

import android.view.View;

class ClubWallNickConfirmListener implements View.OnClickListener {

    final ClubWallActivity activity;

    ClubWallNickConfirmListener(ClubWallActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        activity.setNickname();
    }
}
