/*
 * Completes a logout the server has accepted. With status 1 it closes the tracked activities,
 * deletes the stored user, club, token and expiry preferences, clears the login flag and token in
 * MyApplication, and opens MainActivity. Any other status, or a reply without one, leaves every
 * piece of state in place.
 */
package com.renreto.app.activity.settings;

import com.android.volley.Response;
import com.renreto.app.MyApplication;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.util.AppManager;
import com.renreto.app.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutResponseListener implements Response.Listener<JSONObject> {
    final SettingsDetailActivity activity;

    LogoutResponseListener(SettingsDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void onResponse(JSONObject response) {
        activity.showProgress("",false);
        try{
            int status=response.getInt("status");
            if(status==1){
                // Runs before openActivity, so the MainActivity started below is not among the
                // activities being closed.
                AppManager.getInstance().finishAll();
                PrefsUtil.remove("userinfo");
                PrefsUtil.remove("userclubs");
                PrefsUtil.remove("access_token");
                PrefsUtil.remove("expired_at");
                MyApplication.loggedIn=false;
                MyApplication.accessToken=null;
                activity.openActivity(MainActivity.class);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
}
