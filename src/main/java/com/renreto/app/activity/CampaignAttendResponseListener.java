/*
 * Volley success callback for an attend request on the campaign detail screen. On status 1 it sets
 * the join count label to one more than the screen's joins field and toasts the server's result
 * message.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CampaignAttendResponseListener implements Response.Listener<JSONObject> {

    final CampaignDetailActivity activity;

    CampaignAttendResponseListener(CampaignDetailActivity campaignDetailActivity) {
        this.activity = campaignDetailActivity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // This call runs before any parsing. It therefore happens even when status is not 1 or the
        // JSON is malformed.
        activity.showLoadingDialog("正在加载中", false);
        try {
            if (jsonObject.getInt("status") == 1) {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                String msg = resultObject.getString("msg");
                // joins itself is left unchanged, so the label always shows joins plus one. With
                // joins at 4, the label reads 5.
                activity.joinCount.setText(String.valueOf(activity.joins + 1));
                ToastUtil.showText(msg);
            }
        } catch (JSONException e) {
            // A missing status, result or msg key lands here and is only printed, so no toast
            // appears.
            e.printStackTrace();
        }
    }
}
