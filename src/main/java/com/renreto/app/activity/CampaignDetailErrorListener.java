/*
 * Volley error callback for campaign detail requests. It logs the error message under the screen's
 * tag, then resets the loading dialog and the loading state so the screen stops waiting.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.util.LogUtil;

class CampaignDetailErrorListener implements Response.ErrorListener {

    final CampaignDetailActivity activity;

    CampaignDetailErrorListener(CampaignDetailActivity campaignDetailActivity) {
        activity = campaignDetailActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // getMessage may return null, and string concatenation then logs "error:null" rather than
        // throwing.
        LogUtil.logError(activity.tag, "error:" + volleyError.getMessage());
        activity.showLoadingDialog("正在加载中", false);
        activity.setLoadingState(false);
    }
}
