package com.renreto.app.activity.club;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * messageFree holds the value that was requested: 0 is reverted to off and anything else to
 * on.
 */
class SettingSwitchResponseListener implements Response.Listener<JSONObject> {

    final ClubSettingActivity activity;
    int messageFree;

    SettingSwitchResponseListener(ClubSettingActivity theActivity, int theMessageFree) {
        this.activity = theActivity;
        this.messageFree = theMessageFree;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.showProgress("正在加载中", false);
        try {
            int status = response.getInt("status");
            if (status != 1) {
                // Revert the toggle when the server rejects the change
                if (messageFree == 0) {
                    activity.toggleTwo.turnOff();
                } else {
                    activity.toggleTwo.turnOn();
                }
                ToastUtil.showToast(response.getJSONObject("error").getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
