/*
 * Completes a login. On status 1 it parses the result into ResultData and publishes the token, the
 * user and the user id on MyApplication. It saves the token, the expiry and the user, as Gson JSON
 * text, to preferences, then sets the push alias and starts fetching the user's clubs. Last, it
 * marks the app logged in and finishes the screen with RESULT_OK. A status other than 1 leaves the
 * login screen open.
 */
package com.renreto.app.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.bean.ResultData;
import com.renreto.app.util.CollegeClubLoader;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<JSONObject> {

    final LoginActivity activity;

    LoginResponseListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // The dialog is cancelled before parsing, so it closes whatever the outcome.
        activity.progressDialog.cancel();
        try {
            if (jsonObject.getInt("status") == 1) {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                Gson gson = new Gson();
                ResultData loginData = gson.fromJson(resultObject.toString(), ResultData.class);
                if (loginData != null) {
                    MyApplication.accessToken = loginData.getAccess_token();
                    MyApplication.userInfo = loginData.getUser();
                    MyApplication.userId = loginData.getUser().get_id();
                    PrefsUtil.save(activity, "access_token", loginData.getAccess_token());
                    PrefsUtil.save(activity, "expired_at", loginData.getExpired_at());
                    // The user is saved as the JSON text that Gson produces, not as separate
                    // preference keys.
                    PrefsUtil.save(activity, "userinfo", new Gson().toJson(loginData.getUser()));
                    UserHelper.setJPushAlias();
                    CollegeClubLoader collegeClubLoader = new CollegeClubLoader();
                    collegeClubLoader.fetchMyClubs();

                    // loggedIn is set only after the token, user and stored values are in place,
                    // and before the result goes back to the caller.
                    MyApplication.loggedIn = true;
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } else {
                activity.progressDialog.cancel();
            }
        } catch (JSONException e) {
            // A JSON error leaves the screen open with nothing stored.
            e.printStackTrace();
        }
    }
}
