/*
 * Handles the reply to setting a club nickname. It first closes the loading dialog. On status 1 it
 * closes the nickname dialog, sets hasNickname and caches the nickname for the college, then
 * parses the result into NickResponseData. On any other status it shows the server's message.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.renreto.app.bean.NickResponseData;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 昵称设置响应监听器
 */
class NickSetListener implements Response.Listener<JSONObject> {
    final PostCommentActivity activity;

    NickSetListener(PostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The loading dialog is closed before the JSON is read, so it also closes when the reply
        // is malformed.
        activity.loadingDialog.cancel();
        try {
            int status = response.getInt("status");
            if (status == 1) {
                activity.nicknameDialog.cancel();
                ToastUtil.showMessage("设置成功");
                // On success the user has a club nickname, and it is cached under collegeId.
                activity.hasNickname = true;
                UserHelper.updateClubNickname(activity.collegeId, activity.nickname);
                JSONObject jsonObject = response.getJSONObject("result");
                NickResponseData nickResponseData = activity.gson.fromJson(jsonObject.toString(),
                        NickResponseData.class);
            } else {
                JSONObject error = response.getJSONObject("error");
                String msg = error.getString("msg");
                ToastUtil.showMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
