/*
 * Reports failures of the request that sends an SMS verification code for
 * SettingsEditMobileActivity. Status 0 picks a toast by error code: 2001 appends the server's
 * extra text, 1098 shows the daily-limit message, and any other code gets a generic retry toast. A
 * successful status shows nothing. Unlike the change listener, this one never touches the progress
 * indicator.
 */
package com.renreto.app.activity.settings;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MobileCodeSendListener implements Response.Listener<JSONObject> {
    final SettingsEditMobileActivity activity;

    MobileCodeSendListener(SettingsEditMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {

        if (response != null) {
            try {
                // A missing status becomes 0 through optInt, so getJSONObject below throws when no
                // error object exists, and the catch only prints that.
                int status = response.optInt("status");
                if (status == 0) {
                    JSONObject error = response.getJSONObject("error");
                    if (error.getInt("code") == 2001) {
                        String extra = error.getString("extra");
                        ToastUtil.showToast(activity.activity, "短信验证码获取失败：" + extra);
                    } else if (error.getInt("code") == 1098) {
                        ToastUtil.showToast(activity.activity, "短信验证码获取次数超过限制，一个手机号码每天最多3次");
                    } else {
                        ToastUtil.showToast(activity.activity, "短信验证码获取失败，请重新获取验证码");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(activity.activity, "获取短信验证码出错");
        }
    }
}
