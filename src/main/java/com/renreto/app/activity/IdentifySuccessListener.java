/*
 * Volley delivers the direct-verification reply here, and the progress dialog is hidden first on
 * every path. On status 1, the user and school beans are parsed from the reply and saved before
 * the session is restored. Any other status shows the server's error message, and the screen stays
 * open.
 */
package com.renreto.app.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.bean.SchoolItemData;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import org.simple.eventbus.EventBus;

/**
 * Direct school verification: on status 1 the stored user and school are updated from the reply,
 * the followed-school list is told to reload, and the screen closes.
 */
class IdentifySuccessListener implements Response.Listener<JSONObject> {

    final SchoolAuthentyActivity activity;

    IdentifySuccessListener(SchoolAuthentyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.showProgress("", false);
        try {
            if (response.getInt("status") == 1) {
                JSONObject result = response.getJSONObject("result");
                // user_info is nested inside result. The school bean is parsed from result itself,
                // so one object supplies both saves.
                AppUtils.saveUserInfo(new Gson().fromJson(result.getJSONObject("user_info").toString(), UserInfo.class));
                AppUtils.saveCurrentSchool(new Gson().fromJson(result.toString(), SchoolItemData.class));
                // Called only after both beans have been saved.
                MyApplication.getInstance().restoreSession();
                ToastUtils.show("认证成功");
                EventBus.getDefault().post("", "update_school_list");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                JSONObject error = response.getJSONObject("error");
                ToastUtils.show(error.getString("msg"));
            }
        } catch (JSONException e) {
            // A missing status, result, error or msg key ends here with only a stack trace. The
            // dialog is already hidden, and the screen stays open.
            e.printStackTrace();
        }
    }
}
