/*
 * When the create-campaign request fails, it logs the VolleyError under the activity's tag and
 * cancels the progress dialog, leaving the activity open.
 */
package com.renreto.app.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.renreto.app.util.LogUtil;

class ReleaseCampaignErrorListener implements ErrorListener {
	final ReleaseCampaignActivity activity;

	ReleaseCampaignErrorListener(ReleaseCampaignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
		LogUtil.logException(activity.tag, e);
		activity.progressDialog.cancel();
	}
}
