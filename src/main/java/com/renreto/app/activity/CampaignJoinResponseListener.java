/*
 * Handles the reply to joining a campaign's club. On success it broadcasts the club-list update
 * action and marks the screen as joined. It then passes that flag to the comment adapter, shows
 * the comment button and hides the join area. Otherwise it toasts the server's error message.
 */
package com.renreto.app.activity;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CampaignJoinResponseListener implements Response.Listener<JSONObject> {

    final CampaignDetailActivity activity;

    CampaignJoinResponseListener(CampaignDetailActivity campaignDetailActivity) {
        activity = campaignDetailActivity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.showLoadingDialog("正在加载中", false);
        // optInt returns 0 for a missing or non-numeric status, so such a reply takes the error
        // branch instead of throwing.
        if (jsonObject.optInt("status") == 1) {
            // MainUpdateReceiver matches this same action string and refreshes the main screen's
            // data when it arrives.
            Intent intent = new Intent("com.renreto.action.updatemyclublist");
            this.activity.sendBroadcast(intent);
            ToastUtil.showWithType(ToastUtil.TYPE_SUCCESS, "加入成功", false);
            activity.joined = true;
            activity.commentAdapter.setJoined(activity.joined);
            activity.commentButton.setVisibility(View.VISIBLE);
            activity.joinLayout.setVisibility(View.GONE);
        } else {
            try {
                // If the error object or its msg is absent, the exception is printed and no toast
                // is shown.
                JSONObject errorObject = jsonObject.getJSONObject("error");
                String msg = errorObject.getString("msg");
                ToastUtil.showText(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
