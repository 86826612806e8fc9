/*
 * Closes the feedback fragment's progress dialog when the submit request fails; the error itself
 * is not read or reported here.
 */
package com.renreto.app.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedbackErrorListener implements Response.ErrorListener {

    final FeedbackFragment fragment;

    FeedbackErrorListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showProgressDialog("", false);
    }
}
