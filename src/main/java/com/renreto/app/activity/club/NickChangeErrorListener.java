/*
 * On a failed nickname request, cancels the loading dialog and calls showProgress with false; the
 * nickname dialog and stored nickname stay unchanged.
 */
package com.renreto.app.activity.club;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NickChangeErrorListener implements Response.ErrorListener {

    final ClubSettingActivity activity;

    NickChangeErrorListener(ClubSettingActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingDialog.cancel();
        activity.showProgress("正在加载中", false);
    }
}
