/*
 * When the request for a verification code fails, it calls showLoading with false and shows a
 * fixed failure toast. The VolleyError itself is neither inspected nor logged.
 */
package com.renreto.app.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.renreto.app.util.ToastUtil;

class RegisterPhoneErrorListener implements ErrorListener {
	final RegisterPhoneActivity activity;

	RegisterPhoneErrorListener(RegisterPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
		activity.showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d", false);
		ToastUtil.showToast("\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25");
	}
}
