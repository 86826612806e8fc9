/*
 * Refreshes the shared static club list from a response. The list is created or emptied first, and
 * on status 1 each result entry that has a "college" object is parsed into MyCollegeClubData and
 * added. The view pager is then rebuilt, and the clubs are saved through UserHelper, or cleared
 * there if none remain. An empty result hides the content instead, useCache is set only on status
 * 1, and any other status toasts the server's message.
 */
package com.renreto.app.fragment;

import com.android.volley.Response;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class MyCollegeResponseListener implements Response.Listener<JSONObject> {

    final MyCollegeFragment fragment;

    MyCollegeResponseListener(MyCollegeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The list is emptied before the status is checked, so a non-1 response also leaves clubs
        // empty.
        if (MyCollegeFragment.clubs != null) {
            if (MyCollegeFragment.clubs.size() > 0) {
                MyCollegeFragment.clubs.clear();
            }
        } else {
            MyCollegeFragment.clubs = new ArrayList<>();
        }

        fragment.showProgress("正在刷新社团列表...", false);
        if (response.optInt("status") == 1) {
            JSONArray array = response.optJSONArray("result");
            // 如果未加入任何社团，显示没有任何社团
            if (array == null || array.length() == 0) {
                fragment.setContentVisible(false);
                UserHelper.clearClubs();
            } else {
                try {
                    MyCollegeClubData data;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Entries without a college object are skipped, so clubs can end up
                        // shorter than the array, or even empty.
                        if (object.optJSONObject("college") != null) {
                            data = fragment.gson.fromJson(object.toString(), MyCollegeClubData.class);
                            MyCollegeFragment.clubs.add(data);
                        }
                    }
                    LogUtil.logDebugWithTag(fragment.tag, "mClubInfoList:" + MyCollegeFragment.clubs.size());
                } catch (Exception e) {
                    LogUtil.logStackTrace(e);
                }
                fragment.setupViewPager();
                if (MyCollegeFragment.clubs.size() > 0) {
                    UserHelper.saveClubs(MyCollegeFragment.clubs);
                } else {
                    UserHelper.clearClubs();
                }
            }
            fragment.useCache = true;
        } else {
            String message = response.optJSONObject("error").optString("msg");
            ToastUtil.showTextToast(fragment.getActivity(), message);
        }
    }
}
