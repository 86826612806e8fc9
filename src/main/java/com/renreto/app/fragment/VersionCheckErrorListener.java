/*
 * On a failed version check, this calls showProgress with an empty message and false, then shows
 * an error tip toast; the update dialog and download URL are not touched.
 */
package com.renreto.app.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.util.ToastUtil;

class VersionCheckErrorListener implements Response.ErrorListener {

    final MyFragment fragment;

    VersionCheckErrorListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showProgress("", false);
        ToastUtil.showTipToast(ToastUtil.TYPE_ERROR, "检查更新出错", false);
    }
}
