/*
 * Rewrites the privacy description when its toggle flips and sends setting.privacy_policy through
 * editSetting, with no creator check.
 */
package com.renreto.app.activity.club;

import com.renreto.app.view.togglebutton.OnToggleChangeListener;

class SettingPrivacyToggleListener implements OnToggleChangeListener {

    final ClubSettingActivity activity;

    SettingPrivacyToggleListener(ClubSettingActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onToggle(boolean on) {
        if (on) {
            activity.thirdItemText.setText("允许任何人搜索、分享该社团");
        } else {
            activity.thirdItemText.setText("任何人都不能搜索、分享该社团");
        }
        // on sends 0 and off sends 1; SettingResponseListener turns 0 back into the on state.
        int privacyPolicy = on ? 0 : 1;
        activity.editSetting("setting.privacy_policy", privacyPolicy);
    }
}
