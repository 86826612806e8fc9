/*
 * Handles the server's reply to a disband request made from ClubSettingActivity. Only a status of
 * 1 acts: it refreshes club lists through the update broadcast, returns to MainActivity, closes
 * the settings screen and toasts the server's message.
 */
package com.renreto.app.activity.club;

import android.content.Intent;

import com.android.volley.Response;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ClubDisbandResponseListener implements Response.Listener<JSONObject> {

    final ClubSettingActivity activity;

    ClubDisbandResponseListener(ClubSettingActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            if (status == 1) {
                JSONObject resultObj = response.getJSONObject("result");
                // msg is read before any side effect, so a result without msg throws here and
                // nothing is broadcast or navigated.
                String msg = resultObj.getString("msg");

                activity.sendBroadcast(new Intent("com.renreto.action.updatemyclublist"));

                activity.startActivity(new Intent().setClass(activity, MainActivity.class));
                activity.finish();

                ToastUtil.showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
