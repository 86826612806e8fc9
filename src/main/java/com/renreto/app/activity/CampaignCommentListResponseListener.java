/*
 * Handles one page of campaign comments. On status 1, a non-empty result array is parsed with the
 * screen's shared gson into CommentData items and appended to commentList. The adapter's joined
 * and nickname flags are then refreshed and the wrapper adapter is notified. After that the page
 * counter advances, so the next loadComments call works from the following page. An empty page
 * after the first marks the list as exhausted, and a status other than 1 toasts the server's error
 * message.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.renreto.app.bean.CommentData;
import com.renreto.app.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CampaignCommentListResponseListener implements Response.Listener<JSONObject> {

    final CampaignDetailActivity activity;

    CampaignCommentListResponseListener(CampaignDetailActivity campaignDetailActivity) {
        activity = campaignDetailActivity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Both loading indicators are reset first, so they clear even if parsing then fails.
        activity.showLoadingDialog("", false);
        activity.setLoadingState(false);
        try {
            if (jsonObject.getInt("status") == 1) {
                JSONArray resultArray = jsonObject.optJSONArray("result");
                // An empty first page is silent: there is no toast and hasMorePages keeps its
                // value. The end of the list is only announced from page 2 on.
                if ((resultArray == null) || (resultArray.length() == 0)) {
                    if (activity.page != 1) {
                        activity.hasMorePages = false;
                        ToastUtil.showText("没有更多数据了");
                    }
                } else {
                    // The token carries the generic List<CommentData> type that Gson needs, which
                    // a plain class literal cannot express.
                    Type listType = new CampaignCommentListTypeToken(this).getType();
                    List<CommentData> comments = activity.gson.fromJson(resultArray.toString(), listType);
                    activity.commentList.addAll(comments);
                    activity.commentAdapter.setJoined(activity.joined);
                    activity.commentAdapter.setHasNickname(activity.hasNickname);
                    activity.wrapperAdapter.notifyDataSetChanged();
                    // page moves only after a non-empty page, so an empty, failed or malformed
                    // response leaves the same page to be asked for again.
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
