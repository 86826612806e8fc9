/*
 * Handles a keyword search response. Status 1 carries a result array of topics; any other status
 * carries an error object whose msg is shown as a toast. Page 1 replaces the adapter's topics,
 * later pages append to them, and page is then advanced.
 */
package com.renreto.app.activity.jianbao;

import com.android.volley.Response;
import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResponseListener implements Response.Listener<JSONObject> {
    final JianbaoSearchActivity activity;

    SearchResponseListener(JianbaoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // This runs before page changes, so showLoading picks the indicator for the page that was
        // just requested.
        activity.showLoading(false);
        try {
            int status = response.getInt("status");
            if (status == 1) {
                JSONArray data = response.getJSONArray("result");
                // On an empty array, page 1 clears the list and shows the empty-data toast, and
                // later pages show the no-more-data toast. Either way the mode drops to
                // PULL_FROM_START until a new keyboard search restores BOTH.
                if (data.length() == 0) {
                    if (activity.page == 1) {
                        ToastUtil.show(activity, R.string.empty_data_tip);
                        activity.adapter.clear();
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(activity, R.string.no_more_data_tip);
                    }
                    activity.refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
                } else {
                    Type typeToken = new SearchTopicsTypeToken().getType();
                    List<CollegeClubTopicData> topicList = activity.gson.fromJson(data.toString(), typeToken);
                    if (activity.page == 1) {
                        activity.adapter.clear();
                    }
                    activity.adapter.addTopics(topicList);
                    activity.adapter.notifyDataSetChanged();
                    // Example: after page 1 returns 10 topics, page becomes 2, so the next load
                    // asks for page=2.
                    ++activity.page;
                }
            } else {
                JSONObject errorObject = response.getJSONObject("error");
                String error = errorObject.getString("msg");
                ToastUtil.show(activity, error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
