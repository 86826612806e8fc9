/*
 * On a failed message request, this stops the indicator that matches the page: the pull-to-refresh
 * spinner for page 1, otherwise the load-more indicator. It then logs the stack trace and leaves
 * page unchanged.
 */
package com.renreto.app.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.util.LogUtil;

class MessageErrorListener implements Response.ErrorListener {

    final MessageFragment fragment;

    MessageErrorListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.page == 1) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        } else {
            fragment.swipeRefreshLayout.setLoading(false);
        }
        LogUtil.logStackTrace(error);
    }
}
