// Stands in for Umeng analytics (com.umeng.analytics.MobclickAgent). No statistics server here:
// the page and session events are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.v(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.v(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String pageName) {
        Log.v(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.v(TAG, "page end " + pageName);
    }
}
