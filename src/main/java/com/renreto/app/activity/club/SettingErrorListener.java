package com.renreto.app.activity.club;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A setting change that fails (network error or a status-0 reply) hides the progress and puts its
 * toggle back.
 */
class SettingErrorListener implements Response.ErrorListener {

    final ClubSettingActivity activity;

    final String action;

    final int value;

    SettingErrorListener(ClubSettingActivity activity, String action, int value) {
        this.activity = activity;
        this.action = action;
        this.value = value;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showLoading("正在加载中", false);
        activity.revertSetting(action, value);
    }
}
