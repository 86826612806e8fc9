/*
 * Volley error callback for the SMS verification code request of the mobile settings screen; every
 * error only shows a toast asking the user to retry later.
 */
package com.renreto.app.activity.settings;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.util.ToastUtil;

class SmsCodeErrorListener implements Response.ErrorListener {

    final SettingsEditMobileActivity activity;

    SmsCodeErrorListener(SettingsEditMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.showToast(activity.activity, "获取验证码出错，请稍候重试");
    }
}
