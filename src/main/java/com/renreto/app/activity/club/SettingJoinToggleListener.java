/*
 * Rewrites the join-policy description as its toggle flips: on reads as anyone may join, off as
 * requiring the leader's approval. Unlike the other setting toggles, it sends nothing to the
 * server.
 */
package com.renreto.app.activity.club;

import com.renreto.app.view.togglebutton.OnToggleChangeListener;

class SettingJoinToggleListener implements OnToggleChangeListener {

    final ClubSettingActivity activity;

    SettingJoinToggleListener(ClubSettingActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onToggle(boolean on) {
        if (on) {
            activity.fourthItemText.setText("允许任何人加入该社团");
        } else {
            activity.fourthItemText.setText("需要团长允许才能加入该社团");
        }
    }
}
