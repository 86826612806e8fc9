/*
 * Start-up step for the welcome screen. When the saved version is non-empty and equals
 * MyApplication.versionName, it opens the main screen; otherwise it opens the guide. Either way it
 * then finishes the welcome screen.
 */
package com.renreto.app.activity;

import android.text.TextUtils;

import com.renreto.app.MyApplication;

class WelcomeRunnable implements Runnable {

    final WelcomeActivity activity;

    WelcomeRunnable(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void run() {
        // isEmpty is true for null as well, so with no saved version the guide is shown and equals
        // is never reached.
        if ((!TextUtils.isEmpty(activity.savedVersion)) && (this.activity.savedVersion.equals(MyApplication.versionName))) {
            activity.startPage(MainActivity.class);
        } else {
            activity.startPage(GuideActivity.class);
        }
        activity.finish();
    }
}
