package com.renreto.app.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.activity.BaseActivity;

/**
 * The profile edit request failed: the loading dialog is closed and a retry toast shown.
 */
class UserEditErrorListener implements Response.ErrorListener {
    final BaseActivity activity;
    final String label;

    UserEditErrorListener(BaseActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showProgress("", false);
        ToastUtil.showToast(activity, "修改" + label + "出错，请稍候重试");
    }
}
