/*
 * When sending the code fails, it only calls showLoading with false. No toast is shown and the
 * error is not logged.
 */
package com.renreto.app.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class RegisterSendCodeErrorListener implements ErrorListener {
	final RegisterActivity activity;

	RegisterSendCodeErrorListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
		activity.showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d", false);
	}
}
