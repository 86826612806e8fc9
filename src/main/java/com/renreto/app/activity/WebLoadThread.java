package com.renreto.app.activity;

import android.os.Message;

/**
 * Checks off the main thread whether the page answers, then hands the answer (what 1, obj Boolean)
 * to the activity's handler.
 */
class WebLoadThread extends Thread {

    final WebviewActivity activity;

    WebLoadThread(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean reachable = WebviewActivity.isUrlReachable(activity.url);
        Message message = Message.obtain();
        message.what = 1;
        message.obj = reachable;
        activity.handler.sendMessage(message);
    }
}
