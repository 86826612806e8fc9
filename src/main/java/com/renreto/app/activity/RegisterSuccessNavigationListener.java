/*
 * After verification with status 1, it opens ResetPswActivity with the phone and an integer flag,
 * then closes RegisterActivity. Any other status shows the server's error msg.
 */
package com.renreto.app.activity;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response.Listener;
import com.renreto.app.util.ToastUtil;

class RegisterSuccessNavigationListener implements Listener<JSONObject> {
	final RegisterActivity activity;

	RegisterSuccessNavigationListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jObj) {
		activity.showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d", false);
		try {
			int status = jObj.getInt("status");
			if (status == 1) {
				Intent intent = new Intent(activity, ResetPswActivity.class);
				// Only the string flag "1" maps to int flag 1. Null or any other value, such as
				// "2", maps to 2, so the next screen always receives one of the two.
				if (activity.flag != null && "1".equals(activity.flag))
					intent.putExtra("flag", 1);
				else
					intent.putExtra("flag", 2);
				intent.putExtra("mobile", activity.phone);
				activity.startActivity(intent);
				activity.finish();
			} else {
				JSONObject errObj = jObj.getJSONObject("error");
				String msg = errObj.getString("msg");
				ToastUtil.showToast(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
