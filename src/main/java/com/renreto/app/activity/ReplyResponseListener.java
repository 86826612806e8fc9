/*
 * Handles the server reply to a posted answer. The loading dialog is closed before anything is
 * parsed, so it closes even when a missing status or error field throws a JSONException, which is
 * only logged. Status 1 ends the screen with RESULT_OK, and any other status shows error.msg.
 */
package com.renreto.app.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes the loading dialog; on status 1 the reply is done and the screen closes with RESULT_OK.
 */
class ReplyResponseListener implements Response.Listener<JSONObject> {

    final ProblemDetailActivity activity;

    ReplyResponseListener(ProblemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.loadingHelper.dismiss();
        try {
            if (response.getInt("status") == 1) {
                ToastUtils.show("回复成功");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                JSONObject error = response.getJSONObject("error");
                ToastUtils.show(error.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
