/*
 * Volley success callback for a follow request. On status 1 it shows the likes count plus one and
 * toasts the server's result message.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CampaignFollowResponseListener implements Response.Listener<JSONObject> {

    final CampaignDetailActivity activity;

    CampaignFollowResponseListener(CampaignDetailActivity campaignDetailActivity) {
        activity = campaignDetailActivity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.showLoadingDialog("正在加载中", false);
        try {
            if (jsonObject.getInt("status") == 1) {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                String msg = resultObject.getString("msg");
                // The addition happens before the string join, because + is left-associative and
                // both left operands are ints. Likes of 7 therefore shows "8", not "71".
                activity.likeCount.setText(activity.likes + 1 + "");
                ToastUtil.showText(msg);
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and the label and toast are skipped.
            e.printStackTrace();
        }
    }
}
