/*
 * Shows one fixed server-error toast for any failed like request, whatever the Volley error was.
 */
package com.renreto.app.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentErrorListener implements Response.ErrorListener {

    final CommentAdapter adapter;

    CommentErrorListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        com.renreto.app.util.ToastUtil.showText("服务器异常，请稍后再试");
    }
}
