/*
 * Handles the server's reply to creating a club. The progress call runs for every reply. Status 1
 * stores the new id on the activity's club, broadcasts the club-list update and opens
 * ClubSettingActivity for that club as creator. It then sets RESULT_OK and finishes; any other
 * status toasts error.msg.
 */
package com.renreto.app.activity.club;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CreateClubResponseListener implements Response.Listener<JSONObject> {

    final ClubCreateActivity activity;

    CreateClubResponseListener(ClubCreateActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Called before parsing so it runs even if the reply is malformed.
        activity.showProgress("正在创建...", false);
        LogUtil.logDebugWithTag(activity.logTag, "response:" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                ToastUtil.showToast("创建成功");

                JSONObject jo = response.optJSONObject("result");
                // optString gives an empty string when the result has no id.
                String clubId = jo.optString("id");
                // The id is set before the club goes into the intent, so the settings screen
                // receives the club with its new id.
                activity.club.id = clubId;

                activity.sendBroadcast(new Intent("com.renreto.action.updatemyclublist"));

                Intent intent = new Intent();
                intent.setClass(activity, ClubSettingActivity.class);
                intent.putExtra("club_info", activity.club);
                intent.putExtra("is_creator", 1);
                activity.startActivity(intent);
                // setResult comes before finish so the result is delivered when this screen
                // closes.
                activity.setResult(Activity.RESULT_OK);

                activity.finish();
            } else {
                // A reply without error or error.msg throws JSONException, which is only printed.
                ToastUtil.showToast(response.getJSONObject("error").getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
