/*
 * Logs the VolleyError message under the activity's tag and calls showLoading with false; the user
 * sees no message.
 */
package com.renreto.app.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.renreto.app.util.LogUtil;

class ResetPswErrorListener implements ErrorListener
{
	final ResetPswActivity activity;

	ResetPswErrorListener(ResetPswActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError e)
	{
		LogUtil.logDebugWithTag(activity.tag, "error:" + e.getMessage());
		activity.showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d", false);
	}
}
