/*
 * Handles a successful reset or login from this screen. On status 1 with a parsed result, it
 * stores the token and user in MyApplication and in preferences, marks the app logged in, opens
 * MainActivity and closes this screen. Unlike the register listener, it sets neither register_flag
 * nor the JPush alias. Other statuses show the server's error msg.
 */
package com.renreto.app.activity;

import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.bean.ResultData;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPswSuccessListener implements Listener<JSONObject>
{
	final ResetPswActivity activity;

	ResetPswSuccessListener(ResetPswActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jObj)
	{
		activity.showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d", false);
		LogUtil.logDebugWithTag(activity.tag, "response:" + jObj.toString());
		try
		{
			int status = jObj.getInt("status");
			if (status == 1)
			{
				JSONObject resultObj = jObj.getJSONObject("result");
				Gson gson = new Gson();
				ResultData resultData = gson.fromJson(resultObj.toString(),
						ResultData.class);
				if (resultData != null)
				{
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
					MyApplication.loggedIn = true;
					// openActivity runs before finish, so MainActivity is started while this
					// screen still exists.
					activity.openActivity(MainActivity.class);
					activity.finish();
				}
			}
			else
			{
				JSONObject errObj = jObj.getJSONObject("error");
				String msg = errObj.getString("msg");
				ToastUtil.showToast(msg);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
