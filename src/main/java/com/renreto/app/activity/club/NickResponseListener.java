/*
 * Handles the reply to setting a club nickname: on status 1 it closes the dialog, marks the user
 * as having a nickname and stores it locally; otherwise it shows the server's error message.
 */
package com.renreto.app.activity.club;

import com.android.volley.Response;
import com.renreto.app.bean.NickResponseData;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

class NickResponseListener implements Response.Listener<JSONObject> {
    
    final ClubWallActivity activity;
    
    NickResponseListener(ClubWallActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onResponse(JSONObject response) {
            activity.showLoading("正在加载中", false);
            try {
                int status = response.getInt("status");
                if (status == 1) {
                    activity.nickDialog.cancel();
                    ToastUtil.show("设置成功");
                    activity.hasNick = true;
                    // Saves the same trimmed text setNickname sent, so later hasNick checks in
                    // onCreate and onActivityResult find it.
                    UserHelper.updateClubNickname(activity.clubId, activity.nickname);
                    JSONObject result = response.getJSONObject("result");
                    // Parsed with the gson instance most recently built by TopicsResponseListener.
                    NickResponseData nrd = activity.gson.fromJson(result.toString(), NickResponseData.class);
                    
                } else {
                    ToastUtil.show(response.getJSONObject("error").getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

}
