/*
 * Handles the reply to setting a club nickname from the campaign screen. On status 1 it closes the
 * nickname dialog, shows a success toast and marks the user as having a nickname, both on the
 * screen and in the comment adapter. It also records the nickname for the screen's collegeId
 * through UserHelper.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.renreto.app.bean.NickResponseData;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

class CampaignNickResponseListener implements Response.Listener<JSONObject> {

    final CampaignDetailActivity activity;

    CampaignNickResponseListener(CampaignDetailActivity campaignDetailActivity) {
        this.activity = campaignDetailActivity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.showLoadingDialog("", false);
        try {
            if (jsonObject.getInt("status") == 1) {
                activity.nicknameDialog.cancel();
                ToastUtil.showWithType(ToastUtil.TYPE_SUCCESS, "设置完成", false);
                activity.hasNickname = true;
                activity.commentAdapter.setHasNickname(activity.hasNickname);
                // activity.nickname must already hold the submitted value, since the name is not
                // read from the reply.
                UserHelper.updateClubNickname(activity.collegeId, activity.nickname);
                JSONObject resultObject = jsonObject.getJSONObject("result");
                NickResponseData responseData = activity.gson.fromJson(resultObject.toString(), NickResponseData.class);
            }
        } catch (JSONException e) {
            // A missing status changes nothing. A missing result object only fails after the
            // earlier updates, which stay in place.
            e.printStackTrace();
        }
    }
}
