/*
 * Handles upload replies sent as messages: what 100 carries the raw JSON string; status 1 passes
 * result.url to ClubCreateActivity.setCoverUrl, while any other status shows the server's error
 * message and text that cannot be parsed shows a generic upload failure, both after hiding the
 * creating dialog.
 */
package com.renreto.app.activity.club;

import android.os.Handler;
import android.os.Message;

import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CreateUploadHandler extends Handler {

	final ClubCreateActivity activity;
	
	CreateUploadHandler(ClubCreateActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 100:
			String uploadResult = (String) message.obj;
			LogUtil.logDebug("上传结果：" + uploadResult);
			try {
				JSONObject obj = new JSONObject(uploadResult);
				int status = obj.getInt("status");
				if (status == 1) {
					String coverUrl = obj.getJSONObject("result").getString("url");
					// On success the creating dialog stays up; only the two error paths hide it
					// here.
					ClubCreateActivity.setCoverUrl(activity, coverUrl);
				} else {
					activity.showLoading("正在创建...", false);
					String error = obj.getJSONObject("error").getString("msg");
					ToastUtil.showInContext(activity, error);
				}
			} catch (JSONException e) {
				activity.showLoading("正在创建...", false);
				ToastUtil.show("上传图片失败...");
				LogUtil.logStackTrace(e);
			}
			break;
		}
	}
};
