/*
 * Receives request failures for AppSettingActivity and leaves the screen unchanged, because
 * onErrorResponse has an empty body.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AppSettingErrorListener implements Response.ErrorListener {
    final AppSettingActivity activity;

    AppSettingErrorListener(AppSettingActivity appSettingActivity) {
        this.activity = appSettingActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
