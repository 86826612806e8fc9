/*
 * Volley success callback for the school-setting save request. A status of 1 counts as success: if
 * the screen was opened with a positive request_code, it returns the edited value and school code
 * as the result and writes the school into the cached UserInfo, then it closes the screen in both
 * cases. Any other status reads error.code: 2101 or above sends the user back to MainActivity to
 * log in again, and a lower code shows an error toast.
 */
package com.renreto.app.activity.settings;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.bean.SchoolData;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

class SaveResponseListener implements Response.Listener<JSONObject> {

    final SettingsEditSingleTextAutocompleteActivity activity;

    SaveResponseListener(SettingsEditSingleTextAutocompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.showProgress("正在提交修改...", false);
        if (response == null) {
            ToastUtil.showToast(activity.activity, "修改" + activity.itemName + "出错");
        } else {
            try {
                // optInt yields 0 when status is missing, so such a reply is handled as a failure.
                if (response.optInt("status") == 1) {
                    // -1 is the default when no request_code extra was given; in that case no
                    // result is set and the screen just finishes.
                    int requestCode = activity.intent.getIntExtra("request_code", -1);
                    if (requestCode > 0) {
                        Intent i = new Intent();
                        i.putExtra("item_key_name", activity.itemKeyName);
                        i.putExtra("item_name", activity.itemName);
                        i.putExtra("item_value", activity.schoolInput.getText().toString().trim());
                        i.putExtra("school_code", activity.selectedSchool.code);

                        //写入用户缓存
                        UserInfo ui = UserHelper.loadUserInfo();
                        // Without a cached user the cache update is skipped. A cached user without
                        // school data gets a new SchoolData, so that code and name can be set.
                        if (ui != null) {
                            if (ui.school == null) ui.school = new SchoolData();
                            ui.school.code = activity.selectedSchool.code;
                            ui.school.name = activity.selectedSchool.name;
                            UserHelper.saveUserInfo(ui);
                        }

                        activity.setResult(Activity.RESULT_OK, i);
                    }
                    activity.finish();
                    ToastUtil.showToast("修改" + activity.itemName + "成功");
                } else {
                    // Codes such as 2101 or 3000 take the login branch; 2100 or lower gets the
                    // generic error toast.
                    if (response.getJSONObject("error").getInt("code") >= 2101) {
                        ToastUtil.showToast(activity.activity, "登录过期，请重新登录");
                        Intent i = new Intent();
                        i.putExtra("request_code", 1004);
                        i.setClass(activity.activity, MainActivity.class);
                        activity.startActivityForResult(i, 1004);
                    } else {
                        ToastUtil.showToast(activity.activity, "修改" + activity.itemName + "出错");
                    }
                }
            } catch (JSONException e) {
                // A missing error object lands here and is only logged, so the user sees no toast.
                LogUtil.logStackTrace(e);
            }
        }
    }

}
