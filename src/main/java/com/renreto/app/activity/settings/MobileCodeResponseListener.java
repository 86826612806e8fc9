/*
 * Handles the reply to the mobile number change request from SettingsEditMobileActivity. The
 * progress indicator is hidden first, whatever the outcome. Status 0 maps error code 2001 to a
 * toast that carries the server's extra text and code 1098 to a daily-limit toast; any other code
 * gets a generic toast. Status 1 saves the trimmed number into the stored UserInfo, hands it back
 * to a caller that asked for a result, and closes the screen.
 */
package com.renreto.app.activity.settings;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

class MobileCodeResponseListener implements Response.Listener<JSONObject> {
    final SettingsEditMobileActivity activity;

    MobileCodeResponseListener(SettingsEditMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.showProgress("正在修改手机号...", false);
        if (response != null) {
            try {
                // optInt yields 0 when status is absent, so such a reply takes the error branch;
                // getJSONObject then throws if there is no error object, and the catch only prints
                // it.
                int status = response.optInt("status");
                if (status == 0) {
                    JSONObject error = response.getJSONObject("error");
                    // The code is read twice, once per comparison; a missing code throws
                    // JSONException at this first read.
                    if (error.getInt("code") == 2001) {
                        String extra = error.getString("extra");
                        ToastUtil.showToast(activity.activity, "短信验证码获取失败：" + extra);
                    } else if (error.getInt("code") == 1098) {
                        ToastUtil.showToast(activity.activity, "短信验证码获取次数超过限制，一个手机号码每天最多3次");
                    } else {
                        ToastUtil.showToast(activity.activity, "短信验证码获取失败，请重新获取验证码");
                    }
                } else if (status == 1) {
                    // The stored user takes the new number, so the profile shows it again.
                    UserInfo userInfo = UserHelper.loadUserInfo();
                    userInfo.mobile = activity.mobileEdit.getText().toString().trim();
                    UserHelper.saveUserInfo(userInfo);
                    // A request_code extra above 0 means the caller is waiting for the item key,
                    // label and new number. A missing extra reads as -1 and skips setResult, and
                    // so does an explicit 0.
                    if (activity.intent.getIntExtra(
                        "request_code", -1) > 0
                    ) {
                        Intent data = new Intent();
                        data.putExtra("item_key_name", activity.itemKey);
                        data.putExtra("item_name", "手机号");
                        data.putExtra("item_value", activity.mobileEdit.getText().toString().trim());
                        activity.setResult(Activity.RESULT_OK, data);
                    }
                    activity.finish();
                    ToastUtil.showLongToast("修改手机号成功");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null reply gets this toast and never reaches any JSON parsing.
            ToastUtil.showToast(activity.activity, "获取短信验证码出错");
        }
    }
}
