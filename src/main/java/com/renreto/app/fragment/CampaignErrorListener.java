/*
 * Volley error callback for campaign list requests: it clears the fragment's loading state and
 * logs the error under the fragment's tag, leaving the list and page counter untouched.
 */
package com.renreto.app.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.util.LogUtil;

class CampaignErrorListener implements Response.ErrorListener {

    final CampaignFragment fragment;

    CampaignErrorListener(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.setLoadingState(false);
        LogUtil.logException(fragment.logTag, error);
    }
}
