/*
 * On a failed feedback request it only dismisses FeedbackActivity's progress indicator; finish is
 * not called and no message appears, so the page stays open.
 */
package com.renreto.app.activity.settings;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedbackErrorListener implements Response.ErrorListener {
    final FeedbackActivity feedbackActivity;

    FeedbackErrorListener(FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        feedbackActivity.showProgress("", false);
    }
}
