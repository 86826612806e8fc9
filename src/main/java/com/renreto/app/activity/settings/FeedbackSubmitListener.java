/*
 * Handles the feedback submit reply. The progress indicator is hidden first, so it goes away on
 * every outcome. Status 1 then shows a completion toast and closes FeedbackActivity. Any other
 * status leaves the page open silently, and so does a missing status, whose JSONException is only
 * printed.
 */
package com.renreto.app.activity.settings;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackSubmitListener implements Response.Listener<JSONObject> {
    final FeedbackActivity feedbackActivity;
    FeedbackSubmitListener(FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void onResponse(JSONObject response) {
        feedbackActivity.showProgress("", false);
        try{
            int status=response.getInt("status");
            if(status==1){
                ToastUtil.showToast("提交完成");
                feedbackActivity.finish();
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
}
