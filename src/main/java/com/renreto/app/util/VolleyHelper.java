/*
 * Holds one Volley RequestQueue in a static field and maps Volley error types to toast messages.
 * init must run before getRequestQueue, which returns null until then. handleError picks a string
 * resource by the error's class and toasts it with the given context.
 */
package com.renreto.app.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.renreto.app.R;

/**
 * The one Volley request queue of the app, made by MyApplication.onCreate.
 */
public class VolleyHelper {
    private static RequestQueue requestQueue;

    public static void init(Context context) {
        // Using the application context keeps the queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /** Toasts what went wrong, by the kind of error. */
    public static void handleError(VolleyError error, Context context) {
        int resId;
        // The first matching class wins. NoConnectionError, a NetworkError subclass, lands in the
        // network_error_message branch. Anything unlisted, such as a plain VolleyError, gets
        // server_exception.
        if (error instanceof TimeoutError) {
            resId = R.string.network_error;
        } else if (error instanceof NetworkError) {
            resId = R.string.network_error_message;
        } else if (error instanceof ServerError) {
            resId = R.string.server_error;
        } else if (error instanceof AuthFailureError) {
            resId = R.string.request_error;
        } else if (error instanceof ParseError) {
            resId = R.string.parsing_error;
        } else {
            resId = R.string.server_exception;
        }
        ToastUtil.showToast(context, resId);
    }
}
