/*
 * Volley error callback for JianbaoRandomActivity that only hides the loading indicator for the
 * current page; page stays unchanged and no message is shown.
 */
package com.renreto.app.activity.jianbao;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RandomErrorListener implements Response.ErrorListener {
    final JianbaoRandomActivity activity;

    RandomErrorListener(JianbaoRandomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showLoading(false);
    }
}
