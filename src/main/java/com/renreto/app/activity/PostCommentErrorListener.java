/*
 * When a request from the post screen fails, it closes the loading dialog and logs the error
 * message under the activity's tag.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.util.LogUtil;

class PostCommentErrorListener implements Response.ErrorListener {
    final PostCommentActivity activity;

    PostCommentErrorListener(PostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingDialog.cancel();
        LogUtil.logError(activity.logTag, "error:" + error.getMessage());
    }
}
