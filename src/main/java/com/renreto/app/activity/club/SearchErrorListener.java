/*
 * On a failed search request, only turns the activity's loading state off; the list and the page
 * counter keep their values.
 */
package com.renreto.app.activity.club;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchErrorListener implements Response.ErrorListener {

    final ClubSearchActivity activity;

    SearchErrorListener(ClubSearchActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.setLoadingState(false);
    }
}
