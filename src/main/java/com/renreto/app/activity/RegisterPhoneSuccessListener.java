/*
 * On status 1 it opens RegisterActivity with the entered phone and the activity's flag as extras,
 * then closes this screen. Any other status, or a reply that fails to parse, leaves the user on
 * the phone screen with no message.
 */
package com.renreto.app.activity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response.Listener;

class RegisterPhoneSuccessListener implements Listener<JSONObject> {
	final RegisterPhoneActivity activity;

	RegisterPhoneSuccessListener(RegisterPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jObj) {
		activity.showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d", false);
		try {
			int status = jObj.getInt("status");
			if (status == 1) {
				HashMap<String, String> extras = new HashMap<String, String>();
				extras.put("phone", activity.phone);
				extras.put("flag", activity.flag);
				activity.openActivity(
						com.renreto.app.activity.RegisterActivity.class,
						extras);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
