/*
 * Volley error callback for topic requests. It cancels the progress dialog, calls
 * showLoadingDialog with false and clears the loading state, so the screen stops waiting.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicDetailErrorListener implements Response.ErrorListener {

    final TopicDetailActivity activity;

    TopicDetailErrorListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.cancel();
        activity.showLoadingDialog("", false);
        activity.setLoadingState(false);
    }
}
