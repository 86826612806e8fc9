/*
 * Completes the profile save. On status 1 it copies the avatar url, real name, gender and school
 * name from the activity into the stored user info, saves it, sets the update_myinfo flag in
 * preferences and closes the screen. On any other status it shows the server's error message.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.renreto.app.bean.SchoolData;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PerfectInfoSaveListener implements Response.Listener<JSONObject> {
    final PerfectInfoActivity activity;

    PerfectInfoSaveListener(PerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // This runs before the status is read, so it happens for every response, whatever its
        // status.
        activity.showProgress("正在加载中", false);
        try {
            int status = response.getInt("status");
            if (status == 1) {
                UserInfo userInfo = UserHelper.loadUserInfo();
                LogUtil.logDebugWithTag(activity.logTag, "userinfo:" + userInfo.toString());
                userInfo.avatar = activity.avatarUrl;
                userInfo.truename = activity.realName;
                userInfo.gender = activity.gender;
                // A new SchoolData replaces any stored school, so only its name is set and its
                // other fields keep their defaults.
                userInfo.school = new SchoolData();
                userInfo.school.name = activity.schoolText;
                UserHelper.saveUserInfo(userInfo);
                // 设置修改标志位
                PrefsUtil.putBoolean("update_myinfo", true);

                LogUtil.logDebugWithTag(activity.logTag, "修改后的userinfo:" + userInfo.toString());
                activity.finish();

            } else {
                JSONObject error = response.getJSONObject("error");
                String msg = error.getString("msg");
                ToastUtil.showMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
