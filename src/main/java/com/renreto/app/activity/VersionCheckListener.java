/*
 * Parses the version result and acts only when the server's version_code is higher than the
 * running app's versionCode. In that case it stores the download url, sets the dialog text and
 * shows the update dialog. An equal or lower version, a missing result or a non-1 status shows
 * nothing.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.renreto.app.MyApplication;
import com.renreto.app.bean.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新信息响应监听器
 */
class VersionCheckListener implements Response.Listener<JSONObject> {
    final MainActivity activity;

    VersionCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            if (status == 1) {
                JSONObject jsonObject = response.optJSONObject("result");
                if (jsonObject != null) {
                    VersionInfo versionInfo = activity.gson.fromJson(jsonObject.toString(),
                            VersionInfo.class);
                    // Example: running version 12 with server version 13 shows the dialog, while
                    // 13 against 13 does not.
                    if (MyApplication.versionCode < versionInfo.version_code) {
                        // The download url is kept for the dialog's action to use later.
                        activity.downloadUrl = versionInfo.download_url;
                        activity.dialogMessage.setText(versionInfo.content);
                        activity.updateDialog.show();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
