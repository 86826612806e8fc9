/*
 * Handles the server reply to saving a club slogan or description. It reads activity.content and
 * activity.type, so both must still hold the submitted values when the reply arrives. On any other
 * status the server's error message is shown and the editor stays open.
 */
package com.renreto.app.activity.club;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * On status 1 the saved slogan (type 1) or description goes to the club's brief page and back to
 * the caller under "desc", and the editor closes.
 */
class DescResponseListener implements Response.Listener<JSONObject> {

    final EditDescActivity activity;

    DescResponseListener(EditDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Done first, so the dialog closes on success, on failure and on a malformed reply.
        activity.showProgressDialog("", false);
        try {
            int status = response.getInt("status");
            if (status == 1) {
                ToastUtils.showText("保存成功");
                // The EventBus tag picks the subscriber: type 1 posts under
                // "clubbrief_clubslogan", any other type under "clubbrief_clubbrief".
                EventBus.getDefault().post(activity.content,
                        activity.type == 1 ? "clubbrief_clubslogan" : "clubbrief_clubbrief");
                Intent data = new Intent();
                data.putExtra("type", activity.type);
                data.putExtra("desc", activity.content);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                // A reply without error.msg throws JSONException, which is only logged, so no
                // toast appears.
                ToastUtils.showText(response.getJSONObject("error").getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
