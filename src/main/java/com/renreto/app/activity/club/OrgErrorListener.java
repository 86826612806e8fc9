/*
 * Switches the progress dialog off when an add or delete request fails; the department list and
 * the input stay unchanged.
 */
package com.renreto.app.activity.club;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OrgErrorListener implements Response.ErrorListener {

    final ClubOrgActivity activity;

    OrgErrorListener(ClubOrgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showProgressDialog("", false);
    }
}
