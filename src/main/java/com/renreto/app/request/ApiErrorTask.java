/*
 * Shows the server's error.msg as an error toast. ApiRequest posts this task to its Handler, so
 * the toast runs on the thread that built the request.
 */
package com.renreto.app.request;

import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ApiErrorTask implements Runnable {
	final ApiRequest owner;
	final JSONObject response;

	ApiErrorTask(ApiRequest owner, JSONObject response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void run() {
		try {
			ToastUtil.showMessage(ToastUtil.TYPE_ERROR, response.getJSONObject("error").getString("msg"), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
