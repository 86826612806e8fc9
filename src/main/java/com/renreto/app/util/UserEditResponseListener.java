/*
 * Handles the JSON reply of a profile edit POST. The loading dialog is closed first. The reply's
 * status then picks one of three paths: the edit is stored with a success toast, the login screen
 * opens, or a failure toast is shown. Every value it needs is captured by the constructor when the
 * request is built, so the reply is always applied to the key and value that were sent.
 */
package com.renreto.app.util;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.activity.LoginActivity;

import org.json.JSONObject;

/**
 * Result of UserHelper.submitUserInfoEdit: status 1 stores the edit and completes; an expired login
 * (error code 2101 and above) opens the login screen for the caller's request code.
 */
class UserEditResponseListener implements Response.Listener<JSONObject> {
    final BaseActivity activity;
    final String key;
    final String label;
    final String value;
    final int requestCode;
    final EditCallback callback;

    UserEditResponseListener(BaseActivity activity, String key, String label, String value, int requestCode,
                             EditCallback callback) {
        this.activity = activity;
        this.key = key;
        this.label = label;
        this.value = value;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.showProgress("", false);
        // Any status other than 1 counts as a failure, including a missing status, which optInt
        // reads as 0.
        if (response.optInt("status") == 1) {
            UserHelper.applyUserEdit(key, value);
            ToastUtil.showToast("修改" + label + "成功");
            // With a callback the screen stays open. Without one, the edited field goes back in
            // the result intent and this screen closes.
            if (callback != null) {
                callback.onComplete();
            } else {
                Intent intent = new Intent();
                intent.putExtra("item_name", label);
                intent.putExtra("item_key_name", key);
                intent.putExtra("item_value", value);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } else {
            JSONObject error = response.optJSONObject("error");
            // A reply with no error object, or with a code below 2101 such as 2000, gets the
            // generic failure toast.
            if (error != null && error.optInt("code") >= 2101) {
                ToastUtil.showToast(activity, "登录过期，请重新登录");
                activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
            } else {
                ToastUtil.showToast(activity, "修改" + label + "出错");
            }
        }
    }
}
