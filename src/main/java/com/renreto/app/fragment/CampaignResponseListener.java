/*
 * Handles a campaign list response by first ending the loading state. On status 1 with items, it
 * parses the array with Gson and appends it, then advances page. On status 1 with no items, it
 * shows the empty state on page 1 and a toast on later pages. An empty, failed or unparseable
 * response leaves page unchanged, and any other status toasts the server's error message.
 */
package com.renreto.app.fragment;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.renreto.app.R;
import com.renreto.app.bean.CampaignItemData;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CampaignResponseListener implements Response.Listener<JSONObject> {

    final CampaignFragment fragment;

    CampaignResponseListener(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        LogUtil.logDebugWithTag(fragment.logTag, "response:" + response.toString());
        fragment.setLoadingState(false);
        try {
            if (response.getInt("status") == 1) {
                JSONArray dataArray = response.optJSONArray("result");
                if (dataArray == null || dataArray.length() == 0) {
                    // Nothing on page 1 means there are no campaigns at all, so the background
                    // turns transparent and the empty image shows; on later pages it only marks
                    // the end of the list.
                    if (fragment.page == 1) {
                        fragment.loadingLayout.setBackgroundColor(fragment.getResources().getColor(R.color.colorTransparent));
                        fragment.emptyImage.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showToast("没有更多数据了");
                    }
                } else {
                    fragment.loadingLayout.setBackgroundColor(fragment.getResources().getColor(R.color.main_background));
                    fragment.emptyImage.setVisibility(View.GONE);
                    Type type = new CampaignListTypeToken().getType();
                    // The exclusion strategy is given CollegeClubData's class name plus
                    // ".creator", and the Gson built from it replaces fragment.gson on each
                    // response.
                    String[] fields = {CollegeClubData.class.getName() + ".creator"};
                    GsonExclusionStrategy ges = new GsonExclusionStrategy(null, fields);
                    fragment.gson = new GsonBuilder().setExclusionStrategies(ges).create();
                    List<CampaignItemData> list = fragment.gson.fromJson(dataArray.toString(), type);
                    // This appends rather than replaces; refresh has already cleared campaigns, so
                    // page 1 starts from an empty list.
                    fragment.campaigns.addAll(list);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.page++;
                }
            } else {
                String errorMsg = response.getJSONObject("error").getString("msg");
                ToastUtil.showToast(errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
