/*
 * On a status-1 like reply for a topic, this switches the like button to its focused icon, shows
 * likeCount plus one and toasts the server message as a success.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.renreto.app.R;
import com.renreto.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LikeResponseListener implements Response.Listener<JSONObject> {

    final TopicDetailActivity activity;

    LikeResponseListener(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            if (jsonObject.getInt("status") == 1) {
                this.activity.likeButton.setImageResource(R.drawable.icon_favor_focus);
                // likeCount itself is not incremented, so the label is always one above the loaded
                // count: a count of 12 shows 13.
                this.activity.likeCountView.setText("" + (this.activity.likeCount + 1));
                JSONObject resultObject = jsonObject.getJSONObject("result");
                // The icon and count are already updated by now, so a missing result or msg only
                // skips the toast.
                ToastUtil.showWithType(ToastUtil.TYPE_SUCCESS, resultObject.getString("msg"), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
