/*
 * Handles a random-topics response for JianbaoRandomActivity. It shows the tip banner once per
 * round, hides it 1500 ms later, and then parses the body. Status 1 carries a result object: on
 * page 1 its college object becomes the club named in the tip, and its data array holds topics
 * that replace the list on page 1 and are appended on later pages. Any other status shows the
 * error msg as a toast. A new Gson is built before each parse, with CollegeClubUserData handed to
 * the exclusion strategy for the club and CollegeClubData for topics.
 */
package com.renreto.app.activity.jianbao;

import android.os.Handler;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.bean.CollegeClubUserData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TopicsResponseListener implements Response.Listener<JSONObject> {
    final JianbaoRandomActivity activity;

    TopicsResponseListener(JianbaoRandomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // This runs before page changes, so showLoading picks the indicator for the page that was
        // just requested.
        activity.showLoading(false);
        // tipShown limits the banner to one showing until the redo button clears it.
        if (!activity.tipShown) {
            if (activity.handler == null) {
                // new Handler() binds to the looper of the thread running this callback.
                activity.handler = new Handler();
            }
            activity.tipView.setVisibility(View.VISIBLE);
            // After 1500 ms, HideTipTask sets the tip view to GONE.
            activity.handler.postDelayed(new HideTipTask(this), 1500L);
            activity.tipShown = true;
        }
        try {
            int status = response.getInt("status");
            if (status == 1) {
                JSONObject result = response.getJSONObject("result");
                if (result != null) {
                    if (activity.page == 1) {
                        // Only page 1 parses the club; later pages keep the club from the first
                        // response.
                        JSONObject clubObject = result.getJSONObject("college");
                        if (clubObject != null) {
                            Type typeToken = new ClubTypeToken().getType();
                            Class[] ignorAttrs = { CollegeClubUserData.class };
                            GsonExclusionStrategy strategy = new GsonExclusionStrategy(ignorAttrs, null);
                            activity.gson = new GsonBuilder().setExclusionStrategies(strategy).create();
                            activity.club = activity.gson.fromJson(clubObject.toString(), typeToken);
                            if (activity.club != null) {
                                activity.tipView.setText("随机穿越到" + activity.club.name);
                            }
                        }
                    }
                    // optJSONArray gives null for a missing or non-array data field, and that is
                    // handled the same as an empty array.
                    JSONArray topicsArray = result.optJSONArray("data");
                    if (topicsArray == null || topicsArray.length() == 0) {
                        if (activity.page == 1) {
                            ToastUtil.show(activity, R.string.empty_data_tip);
                            activity.adapter.clear();
                            activity.adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(activity, R.string.no_more_data_tip);
                        }
                        // After an empty page the mode drops to PULL_FROM_START until refresh or
                        // redo restores BOTH.
                        activity.refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
                    } else {
                        Type typeToken = new TopicsTypeToken().getType();
                        Class[] ignorAttrs = { CollegeClubData.class };
                        GsonExclusionStrategy strategy = new GsonExclusionStrategy(ignorAttrs, null);
                        activity.gson = new GsonBuilder().setExclusionStrategies(strategy).create();
                        List<CollegeClubTopicData> topicList = activity.gson.fromJson(topicsArray.toString(), typeToken);

                        if (activity.page == 1) {
                            activity.adapter.clear();
                        }
                        activity.adapter.addTopics(topicList);
                        activity.adapter.notifyDataSetChanged();
                        // Example: after page 1 returns topics, page becomes 2, so the next
                        // pull-up load requests page=2.
                        activity.page++;
                    }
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
