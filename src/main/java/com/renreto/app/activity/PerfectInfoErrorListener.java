/*
 * On a failed request it calls showProgress with false, the same call the save listener makes when
 * a response arrives.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PerfectInfoErrorListener implements Response.ErrorListener {
    final PerfectInfoActivity activity;

    PerfectInfoErrorListener(PerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showProgress("正在加载中", false);
    }
}
