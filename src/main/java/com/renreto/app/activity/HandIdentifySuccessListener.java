package com.renreto.app.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import org.simple.eventbus.EventBus;

/**
 * Manual school verification (a school typed by the user): on status 1 the stored school is
 * updated, the followed-school list is told to reload, and the screen closes.
 */
class HandIdentifySuccessListener implements Response.Listener<JSONObject> {

    final SchoolAuthentyActivity activity;

    HandIdentifySuccessListener(SchoolAuthentyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.showProgress("", false);
        try {
            if (response.getInt("status") == 1) {
                activity.updateLocalSchool();
                ToastUtils.show("提交成功，等待审核");
                EventBus.getDefault().post("", "update_school_list");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                JSONObject error = response.getJSONObject("error");
                ToastUtils.show(error.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
