/*
 * Applies the server's reply to a nickname change on the club settings screen. The loading dialog
 * closes for every reply. On status 1 the nickname dialog closes and the returned nickname is
 * shown, stored on the activity and saved for this club id through UserHelper.
 */
package com.renreto.app.activity.club;

import android.app.Activity;

import com.android.volley.Response;
import com.renreto.app.bean.NickResponseData;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

class NickChangeResponseListener implements Response.Listener<JSONObject> {

    final ClubSettingActivity activity;

    NickChangeResponseListener(ClubSettingActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Cancelled before parsing so it closes even for a rejected or malformed reply.
        activity.loadingDialog.cancel();
        try {
            int status = response.getInt("status");
            if (status == 1) {
                activity.nicknameDialog.cancel();

                JSONObject jsonObject = response.getJSONObject("result");
                // The result object is re-serialised and parsed with the activity's Gson; its
                // nickname field feeds the text, the field and the saved value.
                NickResponseData nrData = activity.gson.fromJson(jsonObject.toString(), NickResponseData.class);

                activity.nicknameText.setText(nrData.nickname);
                activity.clubNickname = nrData.nickname;
                UserHelper.updateClubNickname(activity.club.id, nrData.nickname);

                // RESULT_OK is set without finishing, so the screen stays open and reports OK
                // whenever it later closes.
                activity.setResult(Activity.RESULT_OK);

                ToastUtil.showToast(ToastUtil.TYPE_SUCCESS, "设置成功", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
