/*
 * Handles a version check response after calling showProgress with false. On status 1 the result
 * is parsed into VersionInfo and compared with the installed versionCode. A newer version_code
 * stores the download URL, fills in the update text and shows the dialog, while an equal or lower
 * one shows a success tip.
 */
package com.renreto.app.fragment;

import com.android.volley.Response;
import com.renreto.app.MyApplication;
import com.renreto.app.bean.VersionInfo;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckResponseListener implements Response.Listener<JSONObject> {

    final MyFragment fragment;

    VersionCheckResponseListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.showProgress("", false);
        try {
            if (response.getInt("status") == 1) {
                JSONObject object = response.optJSONObject("result");
                // A missing result object, or any status other than 1, ends the check with no
                // toast.
                if (object != null) {
                    VersionInfo info = fragment.gson.fromJson(object.toString(), VersionInfo.class);
                    if (MyApplication.versionCode < info.version_code) {
                        fragment.downloadUrl = info.download_url;
                        fragment.updateContent.setText(info.content);
                        fragment.updateDialog.show();
                    } else {
                        ToastUtil.showTipToast(ToastUtil.TYPE_SUCCESS, "已经是最新版本", true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
