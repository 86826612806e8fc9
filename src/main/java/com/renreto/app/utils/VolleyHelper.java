/*
 * Extends util.VolleyHelper. getQueue returns the same static queue, which is null until init has
 * run.
 */
package com.renreto.app.utils;

import com.android.volley.RequestQueue;

/**
 * ClubHomeActivity's name for util.VolleyHelper.
 */
public class VolleyHelper extends com.renreto.app.util.VolleyHelper {

    public static RequestQueue getQueue() {
        return getRequestQueue();
    }
}
