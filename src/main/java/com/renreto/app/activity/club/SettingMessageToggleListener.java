/*
 * Handles the message-notification toggle: it rewrites the description, saves the value under
 * setting.message and sends it, through editSetting for a creator or setMessageFree otherwise.
 */
package com.renreto.app.activity.club;

import com.renreto.app.util.PrefsUtil;
import com.renreto.app.view.togglebutton.OnToggleChangeListener;

class SettingMessageToggleListener implements OnToggleChangeListener {

    final ClubSettingActivity activity;

    SettingMessageToggleListener(ClubSettingActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onToggle(boolean on) {
        if (on) {
            activity.secondItemText.setText("任何消息都不提醒我");
        } else {
            activity.secondItemText.setText("当社团中任何人发布新话题的时候，提醒我");
        }
        // Inverted mapping: on gives 0 and off gives 1, the values SettingResponseListener turns
        // back into on and off.
        int messageFree = on ? 0 : 1;
        PrefsUtil.saveInt("setting.message", messageFree);
        if (activity.creatorFlag == 1) {
            activity.editSetting("setting.message_free", messageFree);
        } else {
            activity.setMessageFree(messageFree);
        }
    }
}
