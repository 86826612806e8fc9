/*
 * Handles the reply to a join request: on status 1 it announces the change by broadcast and by
 * event bus, then switches the wall to the member layout; otherwise it shows the server's error
 * message.
 */
package com.renreto.app.activity.club;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout.Mode;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

class JoinResponseListener implements Response.Listener<JSONObject> {
			
		final ClubWallActivity activity;
		
		JoinResponseListener(ClubWallActivity activity) {
			this.activity = activity;
		}
	
        @Override
        public void onResponse(JSONObject response) {
            // Hidden first, so the loading dialog closes whatever the status.
            activity.showLoading("正在加载中", false);
            int status = response.optInt("status");
            if (status == 1) {
                // 刷新我的社团列表
                Intent intent = new Intent("com.renreto.action.updatemyclublist");
                activity.sendBroadcast(intent);
                // 加入社团成功
                ToastUtil.show("加入社团成功");
                // Repeats the member branch of initViews, so the screen looks as it would when
                // opened by a member.
                activity.isJoined = true;
                activity.fab.setVisibility(View.VISIBLE);
                activity.joinLayout.setVisibility(View.GONE);
                activity.refreshLayout.setMode(Mode.BOTH);
                // Posts the string refresh under the tag refresh_clubsearch, reaching subscribers
                // for that tag.
                EventBus.getDefault().post("refresh",
                        "refresh_clubsearch");
            } else {
                try {
                    ToastUtil.show(response.getJSONObject("error")
                            .getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
}
