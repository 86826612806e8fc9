/*
 * On a failed topic request, this only stops the refresh indicator; page and the adapter's items
 * stay as they were.
 */
package com.renreto.app.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class JianbaoErrorListener implements Response.ErrorListener {

    final JianbaoFragment fragment;

    JianbaoErrorListener(JianbaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.setRefreshingState(false);
    }
}
