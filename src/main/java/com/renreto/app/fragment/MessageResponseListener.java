/*
 * Rebuilds the message home list from one response after stopping the indicator that matches the
 * current page. On status 1 it empties messages and rebuilds them from the parsed MessageHomeDa.
 * System, like and comment entries always appear, in that order, as real data when their num is
 * above 0 or otherwise as zero-count placeholders. Activity and college entries are added only
 * when their num is positive. The adapter is then notified and page advances.
 */
package com.renreto.app.fragment;

import com.android.volley.Response;
import com.renreto.app.bean.MessageHomeDa;
import com.renreto.app.bean.MessageHomeData;
import com.renreto.app.bean.MessageItemData;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MessageResponseListener implements Response.Listener<JSONObject> {

    final MessageFragment fragment;

    MessageResponseListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Page 1 means the request came from a refresh or a first load, so the refresh spinner is
        // stopped; any later page stops the load-more indicator instead.
        if (fragment.page == 1) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        } else {
            fragment.swipeRefreshLayout.setLoading(false);
        }
        try {
            if (response.getInt("status") == 1) {
                // The list is rebuilt in full on every successful response, so a load-more reply
                // also replaces the contents rather than appending to them.
                fragment.messages.clear();
                JSONObject result = response.getJSONObject("result");
                MessageHomeDa data = fragment.gson.fromJson(result.toString(), MessageHomeDa.class);
                if (data.system != null && data.system.num > 0) {
                    fragment.messages.add(data.system);
                } else {
                    // This placeholder has num 0 and an empty MessageItemData whose type is 1; the
                    // like and comment placeholders below use types 3 and 2.
                    MessageHomeData messageHomeData = new MessageHomeData();
                    MessageItemData itemData = new MessageItemData();
                    messageHomeData.num = 0;
                    messageHomeData.message = itemData;
                    messageHomeData.message.type = 1;
                    fragment.messages.add(messageHomeData);
                }
                if (data.like != null && data.like.num > 0) {
                    fragment.messages.add(data.like);
                } else {
                    MessageHomeData messageHomeData = new MessageHomeData();
                    MessageItemData itemData = new MessageItemData();
                    messageHomeData.num = 0;
                    messageHomeData.message = itemData;
                    messageHomeData.message.type = 3;
                    fragment.messages.add(messageHomeData);
                }
                if (data.comment != null && data.comment.num > 0) {
                    fragment.messages.add(data.comment);
                } else {
                    MessageHomeData messageHomeData = new MessageHomeData();
                    MessageItemData itemData = new MessageItemData();
                    messageHomeData.num = 0;
                    messageHomeData.message = itemData;
                    messageHomeData.message.type = 2;
                    fragment.messages.add(messageHomeData);
                }
                if (data.activity != null && data.activity.num > 0) {
                    fragment.messages.add(data.activity);
                }
                // Each college entry is checked on its own and added only when its num is
                // positive; for example, nums [2, 0, 5] add two entries.
                if (data.college != null && data.college.size() > 0) {
                    for (int i = 0; i < data.college.size(); i++) {
                        MessageHomeData messageHomeData = data.college.get(i);
                        if (messageHomeData.num > 0) {
                            fragment.messages.add(messageHomeData);
                        }
                    }
                }
                LogUtil.logDebugWithTag(fragment.logTag, "LIST:" + fragment.messages.size());
                fragment.adapter.notifyDataSetChanged();
                fragment.page++;
            } else {
                String errorMsg = response.getJSONObject("error").getString("msg");
                ToastUtil.showToast(errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
