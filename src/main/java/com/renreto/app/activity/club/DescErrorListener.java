/*
 * Switches the progress dialog off when the save request fails, leaving the editor open with its
 * text.
 */
package com.renreto.app.activity.club;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DescErrorListener implements Response.ErrorListener {

    final EditDescActivity activity;

    DescErrorListener(EditDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showProgressDialog("", false);
    }
}
