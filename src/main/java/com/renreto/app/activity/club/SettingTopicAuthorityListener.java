/*
 * Rewrites the topic-authority description when its toggle flips and sends setting.topic_authority
 * through editSetting.
 */
package com.renreto.app.activity.club;

import com.renreto.app.view.togglebutton.OnToggleChangeListener;

class SettingTopicAuthorityListener implements OnToggleChangeListener {

    final ClubSettingActivity activity;

    SettingTopicAuthorityListener(ClubSettingActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onToggle(boolean on) {
        if (on) {
            activity.firstItemText.setText("马甲和实名用户均可发布新话题");
        } else {
            activity.firstItemText.setText("只有实名用户可以发布新话题");
        }
        // on sends 0 and off sends 1; SettingResponseListener maps 0 back to the on state when
        // settings load.
        int topicAuthority = on ? 0 : 1;
        activity.editSetting("setting.topic_authority", topicAuthority);
    }
}
