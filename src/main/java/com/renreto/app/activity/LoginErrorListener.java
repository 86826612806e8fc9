/*
 * Volley error callback for login that only cancels the progress dialog, leaving the login screen
 * open for another attempt.
 */
package com.renreto.app.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {

    final LoginActivity activity;

    LoginErrorListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.progressDialog.cancel();
    }
}
