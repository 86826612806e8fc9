/*
 * On a failed create-club request, calls showProgress with false, as the success path does, and
 * logs the Volley error message under the activity's log tag.
 */
package com.renreto.app.activity.club;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.util.LogUtil;

class CreateClubErrorListener implements Response.ErrorListener {

    final ClubCreateActivity activity;

    CreateClubErrorListener(ClubCreateActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showProgress("正在创建...", false);
        // A null message is logged as "errorListener:null".
        LogUtil.logError(activity.logTag, "errorListener:" + error.getMessage());
    }
}
