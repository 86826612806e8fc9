/*
 * Handles the avatar upload result, which arrives as message 300 with the raw response string in
 * obj. On status 1 it keeps the returned url on the activity and in the saved user info, and
 * enables submit if a name and a school are also set. Other statuses, or JSON that cannot be
 * parsed, show an error toast. Other message codes are ignored.
 */
package com.renreto.app.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renreto.app.bean.UserInfo;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PerfectInfoHandler extends Handler {
    final PerfectInfoActivity activity;

    PerfectInfoHandler(PerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 300:
                // showProgress(..., false) runs before parsing, so it runs for every upload
                // result, including failures.
                activity.showProgress("正在创建...", false);
                String responseData = (String) msg.obj;
                LogUtil.logDebug("上传结果：" + responseData);
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        ToastUtil.showMessage("上传成功");
                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        // The url is also kept on the activity because PerfectInfoSaveListener
                        // writes activity.avatarUrl into the user info after a save.
                        activity.avatarUrl = jsonResult.getString("url");
                        UserInfo userInfo = UserHelper.loadUserInfo();
                        userInfo.avatar = activity.avatarUrl;
                        LogUtil.logDebugWithTag(activity.logTag, "url:" + activity.avatarUrl);
                        UserHelper.saveUserInfo(userInfo);
                        // Submit is enabled only when the trimmed name is not empty and a school
                        // has been chosen; an uploaded avatar alone is not enough.
                        if (!TextUtils.isEmpty(activity.nameEdit.getText().toString().trim()) &&
                                activity.selectedSchool != null) {
                            activity.submitButton.setEnabled(true);
                        }
                    } else {
                        JSONObject errorObject = jsonObject.getJSONObject("error");
                        String msgText = errorObject.getString("msg");
                        ToastUtil.showMessage(msgText);
                    }
                } catch (JSONException e) {
                    ToastUtil.showMessage("上传图片失败...");
                    LogUtil.logStackTrace(e);
                }
            default:
                break;
        }
    }
}
