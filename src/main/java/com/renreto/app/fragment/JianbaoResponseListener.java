/*
 * Handles a topic page response after stopping the refresh indicator. On status 1 with items, it
 * replaces the list on page 1 or appends on later pages, then advances page. An empty result
 * clears the list on page 1 or toasts on later pages. In both empty cases it also limits the swipe
 * layout to pull-from-start, so load-more stops firing. Any other status shows the server's error
 * message.
 */
package com.renreto.app.fragment;

import com.android.volley.Response;
import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout.Mode;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JianbaoResponseListener implements Response.Listener<JSONObject> {

    final JianbaoFragment fragment;

    JianbaoResponseListener(JianbaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.setRefreshingState(false);
        try {
            if (response.getInt("status") == 1) {
                JSONArray array = response.optJSONArray("result");
                if (array == null || array.length() == 0) {
                    if (fragment.page == 1) {
                        ToastUtil.showToast("暂无剪报信息");
                        fragment.adapter.clearItems();
                        fragment.adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showResToast(fragment.getActivity(), R.string.no_more_campaign_info);
                    }
                    fragment.swipeRefreshLayout.setMode(Mode.PULL_FROM_START);
                    // Returning here skips page++, so page still points at the page that came back
                    // empty.
                    return;
                }
                Type type = new ClubTopicListTypeToken().getType();
                List<CollegeClubTopicData> list = fragment.gson.fromJson(array.toString(), type);
                // The old list is cleared only after new items have arrived, so it stays visible
                // until a refresh actually returns data.
                if (fragment.page == 1) {
                    fragment.adapter.clearItems();
                }
                fragment.adapter.addItems(list);
                fragment.adapter.notifyDataSetChanged();
                fragment.page++;
            } else {
                String errorMsg = response.getJSONObject("error").getString("msg");
                ToastUtil.showTextToast(fragment.getActivity(), errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
