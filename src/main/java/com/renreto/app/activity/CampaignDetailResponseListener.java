/*
 * Handles the campaign detail response. On status 1 it builds a Gson that skips the club creator
 * field and stores it on the screen. It then parses the result into CampaignDetailData, keeps it
 * as campaignData and binds it to the views. Next it either hands over to loadComments, when the
 * statistics report at least one comment, or ends the loading state itself. A status other than 1
 * only ends the loading state.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.renreto.app.bean.CampaignDetailData;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.GsonExclusionStrategy;

import org.json.JSONException;
import org.json.JSONObject;

class CampaignDetailResponseListener implements Response.Listener<JSONObject> {

    final CampaignDetailActivity activity;

    CampaignDetailResponseListener(CampaignDetailActivity campaignDetailActivity) {
        activity = campaignDetailActivity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            if (jsonObject.getInt("status") == 1) {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                // the club's creator field is left out when parsing
                String[] excludedFields = {CollegeClubData.class.getName() + ".creator"};
                GsonExclusionStrategy exclusionStrategy = new GsonExclusionStrategy(null, excludedFields);
                // Replacing activity.gson matters here: the comment and nickname listeners parse
                // with this same instance, so the exclusion reaches them as well.
                activity.gson = new GsonBuilder().setExclusionStrategies(exclusionStrategy).create();
                CampaignDetailData campaignDetailData = this.activity.gson.fromJson(resultObject.toString(), CampaignDetailData.class);
                activity.campaignData = campaignDetailData;
                activity.bindDetail(campaignDetailData);
                // A missing statistics object counts as no comments. With a comment count of 3 the
                // comment load takes over and its listener clears the loading state; with 0 the
                // state is cleared right here.
                if ((this.activity.campaignData.statistics != null) && (this.activity.campaignData.statistics.comment > 0)) {
                    activity.loadComments();
                }
                else {
                    activity.setLoadingState(false);
                    activity.showLoadingDialog("", false);
                }
            } else {
                activity.setLoadingState(false);
                activity.showLoadingDialog("", false);
            }
        } catch (JSONException e) {
            // A JSON error reaches only this line, so the loading state and dialog stay as they
            // were.
            e.printStackTrace();
        }
    }
}
