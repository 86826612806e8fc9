/*
 * Topic-screen counterpart of the campaign comment listener. Each status-1 page is parsed with the
 * topic screen's gson and added through commentAdapter.addComments. The adapter then gets the
 * college name, nickname and membership flags, and the header adapter is notified before page
 * advances. When a page after the first comes back empty, the swipe layout is switched to
 * pull-from-start only, which ends load-more at the bottom.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.renreto.app.bean.CommentData;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentListResponseListener implements Response.Listener<JSONObject> {

    final TopicDetailActivity activity;

    CommentListResponseListener(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Only the loading state is reset here; no dialog is touched.
        activity.setLoadingState(false);

        try {
            if (jsonObject.getInt("status") == 1) {
                JSONArray resultArray = jsonObject.optJSONArray("result");
                if ((resultArray == null) || (resultArray.length() == 0)) {
                    if (activity.page != 1) {
                        activity.hasMorePages = false;
                        // With the mode limited to pull-from-start, the load-more gesture stays
                        // off until a refresh sets the mode back to BOTH.
                        activity.swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
                        ToastUtil.showText("没有更多数据了");
                    }
                } else {
                    Type listType = new CommentListTypeToken(this).getType();
                    List<CommentData> comments = activity.gson.fromJson(resultArray.toString(), listType);
                    activity.commentAdapter.addComments(comments);
                    activity.commentAdapter.setCollegeName(activity.collegeName);
                    activity.commentAdapter.setHasNickname(activity.hasNickname);
                    // isMember is what the adapter receives as its joined flag.
                    activity.commentAdapter.setJoined(activity.isMember);
                    activity.headerAdapter.notifyDataSetChanged();
                    // page advances only after a non-empty page. Once page 2 has arrived, page
                    // holds 3 for the next request, and an empty or failed reply leaves it
                    // unchanged.
                    activity.page++;
                }
            } else {
                JSONObject errorObject = jsonObject.getJSONObject("error");
                ToastUtil.showText(errorObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
