/*
 * Reports the send-code reply: status 1 shows a fixed success toast, and any other status shows
 * the msg from the error object. A reply missing status or error.msg throws JSONException, which
 * is only printed, so the user sees nothing.
 */
package com.renreto.app.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response.Listener;
import com.renreto.app.util.ToastUtil;

class RegisterSendCodeSuccessListener implements Listener<JSONObject> {

	final RegisterActivity activity;

	RegisterSendCodeSuccessListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jObj) {
		activity.showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d", false);
		try {
			int status = jObj.getInt("status");
			if (status == 1) {
				ToastUtil.showToast("\u53d1\u9001\u6210\u529f");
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
