/*
 * Broadcast receiver for the main screen. It calls refreshData when the club-list update action
 * arrives, as sent after joining a club, and ignores other actions.
 */
package com.renreto.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class MainUpdateReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainUpdateReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals accepts a null action without throwing and treats it as no match.
        if (TextUtils.equals("com.renreto.action.updatemyclublist", intent.getAction())) {
            activity.refreshData();
        }
    }
}
