package com.renreto.app.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.util.VolleyHelper;

/**
 * Hides the progress dialog and tells the user why the verification request failed.
 */
class IdentifyErrorListener implements Response.ErrorListener {

    final SchoolAuthentyActivity activity;

    IdentifyErrorListener(SchoolAuthentyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showProgress("", false);
        VolleyHelper.handleError(error, activity);
    }
}
