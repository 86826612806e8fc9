/*
 * Shows the server's error.msg as an error toast. It runs on the Handler that ApiJsonRequest
 * created on its constructing thread.
 */
package com.renreto.app.request;

import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ApiJsonErrorTask implements Runnable {
	final ApiJsonRequest owner;
	final JSONObject response;

	ApiJsonErrorTask(ApiJsonRequest owner, JSONObject response) {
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
