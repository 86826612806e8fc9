/*
 * Handles the join-club response. When status is 1 it broadcasts that the club list changed and
 * marks the user a member in the activity and its comment adapter. It then shows the comment
 * button and hides the join button.
 */
package com.renreto.app.activity;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import com.android.volley.Response.Listener;
import com.renreto.app.util.ToastUtil;

class JoinClubSuccessListener implements Listener<JSONObject>
{
	final TopicDetailActivity activity;

	JoinClubSuccessListener(TopicDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jObj)
	{
		activity.showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d", false);
		int status = jObj.optInt("status");
		// optInt yields 0 for a missing or non-numeric status, so such a reply changes nothing
		// beyond the showLoading call.
		if (status == 1)
		{
			activity.sendBroadcast(new Intent("com.renreto.action.updatemyclublist"));
			// 数据的同步
			ToastUtil.showToast(ToastUtil.TYPE_SUCCESS, "\u52a0\u5165\u6210\u529f", false);
			activity.isMember = true;
			activity.commentAdapter.setMember(activity.isMember);
			activity.commentFab.setVisibility(View.VISIBLE);
			activity.joinButton.setVisibility(View.GONE);
		}
	}
}
