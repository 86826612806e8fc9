/*
 * Volley error callback for the avatar edit request: it only turns off the activity's progress
 * indicator, passing false, and shows the user no message.
 */
package com.renreto.app.activity.settings;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 编辑头像请求错误回调
 */
class AvatarUploadErrorListener implements Response.ErrorListener {
    final SettingsDetailActivity activity;

    AvatarUploadErrorListener(SettingsDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void onErrorResponse(VolleyError volleyError) {
        activity.showProgress("正在修改头像...",false);
    }
}
