/*
 * Error side of the club join request: on any Volley error it only dismisses the detail screen's
 * loading dialog and changes nothing else.
 */
package com.renreto.app.activity.club;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed join only closes the loading dialog.
 */
class ClubJoinErrorListener implements Response.ErrorListener {

    final ClubDetailActivity activity;

    ClubJoinErrorListener(ClubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingDialog.dismiss();
    }
}
