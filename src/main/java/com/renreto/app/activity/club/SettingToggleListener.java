/*
 * Handles the reply to a settings toggle for ClubSettingActivity, keeping the action name and the
 * value that was sent so either can be applied or undone.
 */
package com.renreto.app.activity.club;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SettingToggleListener implements Response.Listener<JSONObject> {

	final ClubSettingActivity activity;

	int value;

	String action;

	SettingToggleListener(ClubSettingActivity activity, String action,
			int value) {
		this.activity = activity;
		this.action = action;
		this.value = value;
	}

	@Override
	public void onResponse(JSONObject response) {
		activity.showLoading("正在加载中", false);
		try {
			int status = response.getInt("status");
			if (status == 1) {
				// On success only the privacy policy action updates a field; other actions need
				// nothing more.
				if ("setting.privacy_policy".equals(action)) {
					activity.shareForbidden = value;
				}
			} else {
				// On failure the activity reverts this action and value before the error message
				// is shown.
				activity.revertSetting(action, value);
				// 出现了错误
				String msg = response.getJSONObject("error").getString("msg");
				ToastUtil.show(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
