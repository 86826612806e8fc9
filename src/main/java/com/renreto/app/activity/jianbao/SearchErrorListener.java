/*
 * Volley error callback for JianbaoSearchActivity that only hides the loading indicator for the
 * current page; page stays unchanged and no message is shown.
 */
package com.renreto.app.activity.jianbao;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchErrorListener implements Response.ErrorListener {
    final JianbaoSearchActivity activity;

    SearchErrorListener(JianbaoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showLoading(false);
    }
}
