/*
 * Turns a club search reply into list rows on ClubSearchActivity, paging with the activity's page
 * counter. When status 1 comes with items, they are parsed with a Gson that skips two nested
 * fields. Page 1 replaces the list and later pages append, then page advances. An empty or absent
 * result toasts no content or no more, and other statuses toast error.msg or a fallback text.
 */
package com.renreto.app.activity.club;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CollegeClubSearchData;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResponseListener implements Response.Listener<JSONObject> {

    final ClubSearchActivity activity;

    SearchResponseListener(ClubSearchActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Cleared first so loading ends even when parsing fails below.
        activity.setLoadingState(false);
        try {
            int status = response.getInt("status");
            if (status == 1) {
                JSONArray resultArray = response.optJSONArray("result");
                if (resultArray == null || resultArray.length() == 0) {
                    // An empty first page means the search found nothing, so rows from an earlier
                    // search are cleared; an empty later page only reports no more.
                    if (activity.page == 1) {
                        ToastUtil.showToast(activity, R.string.common_no_content);
                        activity.adapter.clear();
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(activity, R.string.common_no_more);
                    }

                    // Set on each empty reply, whatever the page; the non-empty branch does not
                    // change the mode.
                    activity.refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
                } else {
                    // The TypeToken subclass keeps the generic List<CollegeClubSearchData> type
                    // that Gson needs to build typed elements.
                    Type listType = new SearchResultTypeToken().getType();
                    // Skip nested fields that are not needed in search results
                    String[] excludedFields = new String[2];
                    excludedFields[0] = CollegeClubData.class.getName() + ".creator";
                    excludedFields[1] = CollegeClubTopicData.class.getName() + ".college";
                    // Each excluded name is the class name, a dot and the field, such as
                    // CollegeClubData's creator; the new Gson also replaces activity.gson for
                    // later readers.
                    GsonExclusionStrategy strategy = new GsonExclusionStrategy(null, excludedFields);
                    activity.gson = new GsonBuilder().setExclusionStrategies(strategy).create();
                    List<CollegeClubSearchData> list = activity.gson.fromJson(resultArray.toString(), listType);
                    // Clearing only on page 1 makes refreshes and new searches replace rows while
                    // later pages append to them.
                    if (activity.page == 1) {
                        activity.adapter.clear();
                    }
                    activity.adapter.addAll(list);
                    activity.adapter.notifyDataSetChanged();

                    // page rises only after a non-empty reply, e.g. from 1 to 2 once the first
                    // page is shown; empty and failed replies leave it unchanged.
                    activity.page++;
                }
            } else {
                // getString throws when msg is missing, ending in the catch; an empty msg falls
                // back to the fixed text.
                String msg = response.optJSONObject("error").getString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(activity, msg);
                } else {
                    ToastUtil.showToast("数据请求出错");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
