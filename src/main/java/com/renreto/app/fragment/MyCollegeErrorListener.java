/*
 * On a failed club list request, this calls showProgress with the refreshing message and false;
 * the club list and useCache are left unchanged.
 */
package com.renreto.app.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MyCollegeErrorListener implements Response.ErrorListener {

    final MyCollegeFragment fragment;

    MyCollegeErrorListener(MyCollegeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showProgress("正在刷新社团列表...", false);
    }
}
