package com.renreto.app.activity.club;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Join reply of the club detail screen: on status 1 the member chrome is shown and the club lists
 * are told to refresh; otherwise the server's error.msg is shown.
 */
class ClubJoinSuccessListener implements Response.Listener<JSONObject> {

    final ClubDetailActivity activity;

    ClubJoinSuccessListener(ClubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.loadingDialog.dismiss();
        try {
            int status = response.getInt("status");
            if (status == 1) {
                activity.joined = true;
                activity.settingsButton.setVisibility(View.VISIBLE);
                activity.joinLayout.setVisibility(View.GONE);
                // 刷新我的社团列表
                activity.sendBroadcast(new Intent("com.renreto.action.updatemyclublist"));
                EventBus.getDefault().post("", "joinclub_success");
                ToastUtils.show(response.getJSONObject("result").getString("msg"));
            } else {
                ToastUtils.show(response.getJSONObject("error").getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
