/*
 * Handles the feedback submit reply: status 1 shows a confirmation toast and finishes the host
 * activity, while any other status leaves the screen open with no message here.
 */
package com.renreto.app.fragment;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackSuccessListener implements Response.Listener<JSONObject> {

    final FeedbackFragment fragment;

    FeedbackSuccessListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The dialog is hidden before parsing, so a reply without status, whose JSONException is
        // only printed, still clears it.
        fragment.showProgressDialog("", false);
        try {
            int status = response.getInt("status");
            if (status == 1) {
                ToastUtils.showToast("提交完成");
                fragment.getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
