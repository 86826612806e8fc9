/*
 * Handles the server's answer to a comment like. A status of 1 fills the heart, shows the earlier
 * count plus one and shows the server's message in a toast; any other status leaves the row
 * unchanged.
 */
package com.renreto.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.renreto.app.R;

import org.json.JSONException;
import org.json.JSONObject;

class CommentLikeResponseListener implements Response.Listener<JSONObject> {

    final CommentAdapter adapter;

    int count;
    TextView countView;

    ImageView likeIcon;

    CommentLikeResponseListener(CommentAdapter adapter, TextView textView, int count, ImageView icon) {
        this.adapter = adapter;
        countView = textView;
        this.count = count;
        likeIcon = icon;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            if (status == 1) {
                JSONObject result = response.getJSONObject("result");
                String msg = result.getString("msg");
                likeIcon.setImageResource(R.drawable.ic_like_fill);
                // Addition runs left to right before the string join, so a count of 4 shows "5",
                // not "41".
                countView.setText(count + 1 + "");
                com.renreto.app.util.ToastUtil.showStyled(com.renreto.app.util.ToastUtil.TYPE_SUCCESS, msg, false);
            } else {
                JSONObject error = response.getJSONObject("error");
                String msg = error.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
