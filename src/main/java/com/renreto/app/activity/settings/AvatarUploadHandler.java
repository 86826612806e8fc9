/*
 * Turns the raw upload reply posted to this Handler into a second request that writes the new
 * avatar URL into the user profile. A message with what 100 carries the JSON text in msg.obj. With
 * status 1, the reply's result.url goes to UserHelper.submitUserInfoEdit along with an
 * AvatarUploadCallback, which reloads the image on completion. Any other status, or text that does
 * not parse, hides the progress indicator and shows a failure toast.
 */
package com.renreto.app.activity.settings;

import android.os.Handler;
import android.os.Message;

import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadHandler extends Handler {
    final SettingsDetailActivity detailActivity;

    AvatarUploadHandler(SettingsDetailActivity activity) {
        detailActivity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 100 is handled; any other message passes through with no effect.
        switch (msg.what){
            case 100:
                // obj must be a String: another type throws ClassCastException, which the
                // JSONException catch below does not cover.
                String strResponse=(String)msg.obj;
                LogUtil.logDebugWithTag(detailActivity.TAG,"上传结果："+strResponse);
                try{
                    JSONObject jsonResult=new JSONObject(strResponse);
                    int status=jsonResult.getInt("status");
                    if(status==1){
                        JSONObject result=jsonResult.getJSONObject("result");
                        final String avatarUrl=result.getString("url");
                        // Passing this handler lets the callback reach detailActivity.avatarView
                        // once the edit completes.
                        UserHelper.submitUserInfoEdit(detailActivity.requestQueue,detailActivity,"avatar","头像",avatarUrl, 1002,new AvatarUploadCallback(this,avatarUrl));
                    }else{
                        detailActivity.showProgress("正在创建...",false);
                        ToastUtil.showToast(detailActivity, "上传图片失败...");
                    }
                }catch (JSONException e){
                    detailActivity.showProgress("正在创建...",false);
                    ToastUtil.showLongToast("上传图片失败...");
                    LogUtil.logStackTrace(e);
                }
                break;
        }
    }
}
