package com.renreto.app.fragment;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On status 1 closes the nickname dialog, marks the nickname as set and stores it with the
 * cached club; otherwise shows the server message.
 */
class NicknameSuccessListener implements Response.Listener<JSONObject> {

    final ClubTopicFragment fragment;

    NicknameSuccessListener(ClubTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.showProgress("正在加载中", false);
        try {
            if (response.getInt("status") == 1) {
                fragment.inputDialog.dismiss();
                ToastUtils.showToast("设置成功");
                fragment.hasNickname = true;
                UserHelper.updateClubNickname(fragment.collegeId, fragment.nickname);
            } else {
                ToastUtils.showToast(response.getJSONObject("error").getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
