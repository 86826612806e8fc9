/*
 * Loads a club's current settings into ClubSettingActivity. On status 1 it parses result.setting
 * into ClubSettingData and copies privacy_policy to shareForbidden. A creator (creatorFlag 1) then
 * gets the topic-authority, message and privacy rows, each toggled on for 0 and off otherwise.
 * Anyone else gets only the message row, whose value is also saved locally.
 */
package com.renreto.app.activity.club;

import com.android.volley.Response;
import com.renreto.app.bean.ClubSettingData;
import com.renreto.app.util.PrefsUtil;

import org.json.JSONObject;

class SettingResponseListener implements Response.Listener<JSONObject> {

    final ClubSettingActivity activity;

    SettingResponseListener(ClubSettingActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // optInt yields 0 for a missing status, so such a reply is ignored; this handler has no
        // JSON catch.
        int status = response.optInt("status");
        if (status == 1) {
            JSONObject resultObj = response.optJSONObject("result");
            JSONObject jo = resultObj.optJSONObject("setting");
            // Parsed with the activity's current Gson, which may be whatever instance was last
            // assigned to that field.
            ClubSettingData settingData = activity.gson.fromJson(jo.toString(), ClubSettingData.class);

            if (settingData != null) {
                // Copied for every role, before the creator check.
                activity.shareForbidden = settingData.privacy_policy;
                if (activity.creatorFlag == 1) {
                    // Each row uses the same inverted mapping as its change listener, e.g.
                    // topic_authority 0 turns toggleOne on and 1 turns it off.
                    if (settingData.topic_authority == 0) {
                        activity.firstItemText.setText("马甲和实名用户都可以发布话题");
                        activity.toggleOne.turnOn();
                    } else {
                        activity.firstItemText.setText("只有实名用户可以发布新话题");
                        activity.toggleOne.turnOff();
                    }

                    if (settingData.message_free == 0) {
                        activity.secondItemText.setText("任何消息都不提醒我");
                        activity.toggleTwo.turnOn();
                    } else {
                        activity.secondItemText.setText("当社团中任何人发布新话题的时候，提醒我");
                        activity.toggleTwo.turnOff();
                    }

                    if (settingData.privacy_policy == 0) {
                        activity.thirdItemText.setText("允许任何人搜索，分享该社团");
                        activity.toggleThree.turnOn();
                    } else {
                        activity.thirdItemText.setText("任何人都不能搜索，分享该社团");
                        activity.toggleThree.turnOff();
                    }
                } else {
                    // Only for non-creators is message_free saved here, under the same key
                    // SettingMessageToggleListener writes.
                    PrefsUtil.saveInt("setting.message", settingData.message_free);
                    if (settingData.message_free == 0) {
                        activity.secondItemText.setText("任何消息都不提醒我");
                        activity.toggleTwo.turnOn();
                    } else {
                        activity.secondItemText.setText("当社团中任何人发布新话题的时候，提醒我");
                        activity.toggleTwo.turnOff();
                    }
                }
            }
        }
    }
}
