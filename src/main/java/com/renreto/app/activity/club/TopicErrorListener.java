/*
 * Shared error listener for the wall's topic, join and nickname requests: logs the error, stops
 * the indicator for the current page, hides the empty hint and closes the loading dialog.
 */
package com.renreto.app.activity.club;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.util.LogUtil;

class TopicErrorListener implements Response.ErrorListener {

		final ClubWallActivity activity;
		
		TopicErrorListener(ClubWallActivity activity) {
			this.activity = activity;
		}
		
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.logException(activity.logTag, error);
            activity.setLoadingState(false);
            activity.emptyImage.setVisibility(View.GONE);
            activity.showLoading("正在加载中", false);
        }
}
