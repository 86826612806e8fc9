/*
 * Handles the reply to setting a club nickname. On status 1 it closes the nickname dialog and
 * marks the activity and its comment adapter as having a nickname. It also stores the nickname for
 * the activity's collegeId through UserHelper. Any other status shows the server's error message.
 */
package com.renreto.app.activity;

import com.android.volley.Response.Listener;
import com.renreto.app.bean.NickResponseData;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

class NickSetSuccessListener implements Listener<JSONObject>
{
	final TopicDetailActivity activity;

	NickSetSuccessListener(TopicDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jObj)
	{
		activity.progressDialog.cancel();
		try
		{
			// getInt throws on a missing status, as do a missing result or error field. The
			// exception is only printed, and the progress dialog was already cancelled above.
			int status = jObj.getInt("status");
			if (status == 1)
			{
				activity.nicknameDialog.cancel();
				ToastUtil.showToast(ToastUtil.TYPE_SUCCESS, "\u8bbe\u7f6e\u5b8c\u6210", false);
				activity.hasNickname = true;
				activity.commentAdapter.setHasNickname(activity.hasNickname);
				UserHelper.updateClubNickname(activity.collegeId,
						activity.nickname);
				JSONObject resultObj = jObj.getJSONObject("result");
				NickResponseData responseData = activity.gson.fromJson(
						resultObj.toString(), NickResponseData.class);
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
