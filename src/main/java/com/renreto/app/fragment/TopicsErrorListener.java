package com.renreto.app.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.R;
import com.renreto.app.util.LogUtils;
import com.renreto.app.util.ToastUtils;

/**
 * Shared by the topic list and the nickname request: stops every indicator either of them shows.
 */
class TopicsErrorListener implements Response.ErrorListener {

    final ClubTopicFragment fragment;

    TopicsErrorListener(ClubTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.log(fragment.pageName, "response[VolleyError]: " + error.toString());
        fragment.showLoading(false);
        fragment.loadingDialog.dismiss();
        // The progress dialog exists only once a nickname was submitted.
        if (fragment.progressFragment != null) {
            fragment.showProgress("正在加载中", false);
        }
        ToastUtils.showToast(R.string.net_error);
    }
}
