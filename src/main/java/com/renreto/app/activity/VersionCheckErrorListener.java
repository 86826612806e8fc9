/*
 * A failed version check is ignored: the handler is empty, so no dialog or message appears.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 版本检测请求错误监听器
 */
class VersionCheckErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    VersionCheckErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
