/*
 * Completes registration from the password screen. On status 1 it parses the result into
 * ResultData and sets the login state in MyApplication's static fields. It then saves the token,
 * expiry and user JSON to preferences, sets register_flag and the JPush alias, and closes the
 * screen.
 */
package com.renreto.app.activity;

import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.bean.ResultData;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPswRegisterSuccessListener implements Listener<JSONObject>
{
	final ResetPswActivity activity;

	ResetPswRegisterSuccessListener(ResetPswActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jObj)
	{
		activity.showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d", false);
		try
		{
			int status = jObj.getInt("status");
			if (status == 1)
			{
				JSONObject resultObj = jObj.getJSONObject("result");
				Gson gson = new Gson();
				ResultData resultData = gson.fromJson(resultObj.toString(),
						ResultData.class);
				//设置登录信息
				MyApplication.accessToken = resultData.getAccess_token();
				MyApplication.userInfo = resultData.getUser();
				MyApplication.userId = resultData.getUser().get_id();
				
				PrefsUtil.putString(activity,
						"access_token", resultData.getAccess_token());
				PrefsUtil.putString(activity,
						"expired_at", resultData.getExpired_at());
				PrefsUtil.putString(activity,
						"userinfo", gson.toJson(resultData.getUser()));
				PrefsUtil.putBoolean("register_flag", true);
				UserHelper.setJPushAlias();
				MyApplication.loggedIn = true;
				activity.finish();
			}
			else
			{
				JSONObject obj = jObj.getJSONObject("error");
				// optString is used, so a missing msg does not throw here, but a missing error
				// object still does.
				String msg = obj.optString("msg");
				ToastUtil.showToast(msg);
			}
		} catch (JSONException e)
		{
			ToastUtil.showToast("\u6ce8\u518c\u5931\u8d25...");
			e.printStackTrace();
		}
	}
}
