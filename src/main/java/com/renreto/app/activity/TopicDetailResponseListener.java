/*
 * Handles the topic detail response. It closes the progress dialog if it is showing, clears the
 * loading state and logs the raw response. Then, on status 1, it builds a Gson that skips the club
 * creator field and stores it on the screen for the comment listener. It parses the result into
 * TopicDetailData and shows it. Comments are requested only when the screen's commentCount is
 * above zero.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.bean.TopicDetailData;
import com.renreto.app.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class TopicDetailResponseListener implements Response.Listener<JSONObject> {

    final TopicDetailActivity activity;

    TopicDetailResponseListener(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // The dialog is checked first, so cancel is only called while it is showing.
        if (this.activity.progressDialog.isShowing())
            this.activity.progressDialog.cancel();
        this.activity.setLoadingState(false);
        LogUtil.logDebugWithTag(this.activity.tag, "response:" + jsonObject.toString());

        try {
            if (jsonObject.getInt("status") == 1) {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                // the club's creator field is left out when parsing
                String[] excludedFields = {CollegeClubData.class.getName() + ".creator"};
                GsonExclusionStrategy exclusionStrategy = new GsonExclusionStrategy(null, excludedFields);
                // The comment listener parses with this same instance, so the exclusion also
                // applies to comments.
                this.activity.gson = new GsonBuilder().setExclusionStrategies(exclusionStrategy).create();
                TopicDetailData topicDetailData = this.activity.gson.fromJson(resultObject.toString(), TopicDetailData.class);
                this.activity.showTopic(topicDetailData);
                // commentCount is read after showTopic has run. At 0 no comment request is made
                // and the list stays empty.
                if (this.activity.commentCount > 0)
                    this.activity.loadComments();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
