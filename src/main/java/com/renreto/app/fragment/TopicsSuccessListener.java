package com.renreto.app.fragment;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.util.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one page of club topics: page 1 replaces the list, later pages append; an empty page 1
 * shows the empty image and an empty later page ends loading more.
 */
class TopicsSuccessListener implements Response.Listener<JSONObject> {

    final ClubTopicFragment fragment;

    TopicsSuccessListener(ClubTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.showLoading(false);
        fragment.loadingDialog.dismiss();
        try {
            if (response.getInt("status") == 1) {
                // The list has loaded once, so showing the tab again does not reload it.
                fragment.loaded = true;
                JSONArray array = response.getJSONObject("result").optJSONArray("data");
                if (array == null || array.length() == 0) {
                    if (fragment.page == 1) {
                        fragment.emptyImage.setVisibility(View.VISIBLE);
                        fragment.adapter.clear();
                        fragment.adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast("没有更多了");
                    }
                    fragment.hasMore = false;
                    return;
                }
                fragment.emptyImage.setVisibility(View.GONE);
                // The creator inside each topic's club is left out, as in the other topic lists.
                String[] fields = {CollegeClubData.class.getName() + ".creator"};
                fragment.gson = new GsonBuilder()
                        .setExclusionStrategies(new GsonExclusionStrategy(null, fields)).create();
                List<CollegeClubTopicData> list = fragment.gson.fromJson(array.toString(),
                        new TypeToken<List<CollegeClubTopicData>>() {
                        }.getType());
                if (fragment.page == 1) {
                    fragment.adapter.clear();
                }
                fragment.adapter.addTopics(list);
                fragment.adapter.notifyDataSetChanged();
                fragment.hasMore = list.size() >= 10;
                fragment.page++;
            } else {
                ToastUtils.showToast(response.getJSONObject("error").getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
