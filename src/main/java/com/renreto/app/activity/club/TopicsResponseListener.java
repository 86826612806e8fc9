/*
 * Handles each topic-page reply for ClubWallActivity. It first stops the page's loading indicator,
 * then, on the first successful page-1 reply, parses the club object to set the title and header
 * colors. It then parses the topic array, replacing the list for page 1 or appending for later
 * pages, and advances page. An empty array shows the empty hint on page 1 or a no-more toast on
 * later pages, and either way limits the layout to pull-down refresh. Error statuses show the
 * server message; JSON errors are printed and leave page unchanged.
 */
package com.renreto.app.activity.club;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CollegeClubSettingData;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.bean.CollegeClubUserData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout.Mode;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TopicsResponseListener implements Response.Listener<JSONObject> {

		final ClubWallActivity activity;
		
		TopicsResponseListener(ClubWallActivity activity) {
			this.activity = activity;
		}
		
        @Override
        public void onResponse(JSONObject response) {
            // Runs before page is incremented below, so setLoadingState still sees the requested
            // page and stops the matching indicator.
            activity.setLoadingState(false);
            try {
                int status = response.getInt("status");
                if (status == 1) {
                    JSONObject result = response.getJSONObject("result");
                    if (result != null) {
                        JSONArray topicsArray;
                        // Club info is parsed once: after isInfoLoaded turns true, later page-1
                        // refreshes keep the first title and colors.
                        if (activity.page == 1 && !activity.isInfoLoaded) {
                        	// 第一页才获取社团信息
                            // 社团的信息也要更新一下
                            JSONObject jsonObj = result.getJSONObject("college");
                            if (jsonObj != null) {
                                Type type = new ClubTypeToken().getType();
                                // This parse gets its own Gson built around CollegeClubUserData,
                                // while the topic parse below builds one around CollegeClubData.
                                GsonExclusionStrategy strategy = new GsonExclusionStrategy(new Class[] {CollegeClubUserData.class}, null);
                                activity.gson = new GsonBuilder()
                                        .setExclusionStrategies(strategy)
						                .create();
                                
                                activity.clubData = activity.gson.fromJson(jsonObj.toString(), type);
                                if (activity.clubData != null && !activity.isInfoLoaded) {
                                    CollegeClubSettingData settingData = activity.clubData.setting;
                                	if (settingData != null && !TextUtils.isEmpty(settingData.color)) {
                                        try {
                                            activity.clubColor = settingData.color;
                                            // Example: setting color 3399ff gives header #3399ff
                                            // and, while the join bar shows, bar #e53399ff; if
                                            // Color.parseColor rejects the text the exception is
                                            // swallowed, the header keeps its old color, but
                                            // clubColor was already set.
                                            activity.headerView.setBackgroundColor(Color.parseColor("#" + settingData.color));
                                            // The join bar is tinted only if it is showing now; a
                                            // later join does not recolor it.
                                            if (activity.joinLayout.getVisibility() == View.VISIBLE) {
                                                activity.joinLayout.setBackgroundColor(Color.parseColor("#e5" + settingData.color));
                                            }
                                        } catch (Exception e) {
                                        }
                                    } else {
                                    	// With no color setting the header uses the gray topic
                                    	// color resource.
                                    	activity.headerView.setBackgroundColor(activity.getResources().getColor(R.color.topic_gray));
                                    }
                                    
                                	// 填充标题
                                	activity.titleView.setText(activity.clubData.name);
                                	// Set only after clubData parsed non-null, so if parsing gives
                                	// null the next page-1 reply tries again.
                                	activity.isInfoLoaded = true;
                                    
                                }
                            }
                        }
                        // 填充头条数据
                        topicsArray = result.optJSONArray("data");
                        if (topicsArray == null || topicsArray.length() == 0) {
                        	if (activity.page == 1) {
                        		activity.emptyImage.setVisibility(View.VISIBLE);
                        		activity.topicAdapter.clear();
                        		activity.topicAdapter.notifyDataSetChanged();
                        	} else {
                        		// On later pages the list already shown is left untouched.
                        		ToastUtil.showInContext(activity, "没有更多剪报列表了");
                        	}
                        	// Pull-up loading stops here until RefreshListener turns BOTH back on,
                        	// and returning early skips page++, so page keeps its value.
                        	activity.refreshLayout.setMode(Mode.PULL_FROM_START);
                        	return;
                        }
                        activity.emptyImage.setVisibility(View.GONE);
                        Type type = new TopicListTypeToken().getType();
                        GsonExclusionStrategy strategy = new GsonExclusionStrategy(new Class[] {CollegeClubData.class}, null);
                        activity.gson = new GsonBuilder()
                                .setExclusionStrategies(strategy)
				                .create();
                        // Topic objects are parsed with the CollegeClubData exclusion strategy
                        // built just above.
                        List<CollegeClubTopicData> topicList = activity.gson
                                .fromJson(topicsArray.toString(), type);
                        if (activity.page == 1) {
                        	// Clearing only after a non-empty page has parsed keeps the old list
                        	// on screen if the refresh fails earlier.
                        	activity.topicAdapter.clear();
                        }
                        activity.topicAdapter.addTopics(topicList);
                        // setColor is called only once a club color is known.
                        if (!TextUtils.isEmpty(activity.clubColor)) {
                        	activity.topicAdapter.setColor(activity.clubColor);
                        }
                        // page is advanced after notifying, so after page 1 succeeds the next
                        // pull-up or scroll load asks for page 2.
                        activity.topicAdapter.notifyDataSetChanged();
                        // 页数加1
                        activity.page++;
                    }
                } else {
                    // Other statuses leave the list and page unchanged.
                    String msg = response.getJSONObject("error").getString("msg");
                    ToastUtil.showInContext(activity, msg);
                }
            } catch (JSONException e) {
                // A missing key such as status, result, or college on the first page-1 reply ends
                // handling here before any topics are read; the indicator was already stopped at
                // the top.
                e.printStackTrace();
            }
        }
    }
