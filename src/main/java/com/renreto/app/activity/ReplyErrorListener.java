package com.renreto.app.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.util.VolleyHelper;

/**
 * Closes the loading dialog and tells the user why the reply failed.
 */
class ReplyErrorListener implements Response.ErrorListener {

    final ProblemDetailActivity activity;

    ReplyErrorListener(ProblemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingHelper.dismiss();
        VolleyHelper.handleError(error, activity);
    }
}
