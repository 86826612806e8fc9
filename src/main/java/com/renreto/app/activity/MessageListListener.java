/*
 * Handles the message list response for the current page, first stopping the refresh or load-more
 * indicator. On status 1 it parses the result array with Gson, appends it to the shared
 * messageList, refreshes the adapter and moves page forward. An empty or missing result shows the
 * empty view on page 1 and a no-more-messages toast on later pages. Any other status shows the
 * server's error message.
 */
package com.renreto.app.activity;

import android.view.View;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.renreto.app.bean.MessageItemData;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;

class MessageListListener implements Response.Listener<JSONObject> {
    final MessageDetailActivity activity;

    MessageListListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (activity.page == 1) {
            activity.refreshLayout.setRefreshing(false);
        } else {
            activity.refreshLayout.setLoading(false);
        }

        try {
            int status = response.getInt("status");
            if (status == 1) {
                JSONArray jsonArray = response.optJSONArray("result");
                // optJSONArray returns null when result is missing or not an array, which leads to
                // the empty branch instead of throwing.
                if (jsonArray != null && jsonArray.length() != 0) {
                    Type listType = new MessageItemTypeToken(this).getType();
                    List<MessageItemData> messageItemDataList = activity.gson.fromJson(jsonArray.toString(),
                            listType);
                    activity.messageList.addAll(messageItemDataList);
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.emptyText.setVisibility(View.GONE);
                    LogUtil.logDebugWithTag(activity.logTag, "LS:" + activity.messageList.size());
                    activity.messageAdapter.notifyDataSetChanged();
                    // page moves forward only after data has arrived, so an empty reply leaves
                    // page as it was for the next load.
                    activity.page++;
                } else {
                    if (activity.page == 1) {

                        activity.recyclerView.setVisibility(View.GONE);
                        activity.emptyText.setVisibility(View.VISIBLE);
                        ToastUtil.showMessage("暂无消息");
                    } else {
                        ToastUtil.showMessage("没有更多消息了");
                    }
                }
            } else {
                JSONObject error = response.getJSONObject("error");
                String msg = error.getString("msg");
                ToastUtil.showMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
