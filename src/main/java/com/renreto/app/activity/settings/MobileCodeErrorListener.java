/*
 * On a failed mobile change request, it hides the progress indicator and shows a retry toast,
 * using the screen's activity field as the toast context.
 */
package com.renreto.app.activity.settings;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.util.ToastUtil;

class MobileCodeErrorListener implements Response.ErrorListener {
    final SettingsEditMobileActivity activity;

    MobileCodeErrorListener(SettingsEditMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.showProgress("正在修改手机号...", false);
        ToastUtil.showToast(activity.activity,"修改手机号出错，请稍候重试");
    }
}
