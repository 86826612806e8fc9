/*
 * When the message list request fails, it stops whichever indicator is running and logs the error:
 * the pull refresh on page 1, the load-more footer on later pages.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.util.LogUtil;

class MessageListErrorListener implements Response.ErrorListener {
    final MessageDetailActivity activity;

    MessageListErrorListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.page == 1) {
            activity.refreshLayout.setRefreshing(false);
        } else {
            activity.refreshLayout.setLoading(false);
        }
        LogUtil.logStackTrace(error);
    }
}
