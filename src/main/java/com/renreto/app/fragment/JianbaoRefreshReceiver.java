/*
 * Reloads topics from page 1 on any broadcast it receives; the intent is not inspected, so the
 * filter it is registered with decides which broadcasts trigger it.
 */
package com.renreto.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class JianbaoRefreshReceiver extends BroadcastReceiver {

    final JianbaoFragment fragment;

    JianbaoRefreshReceiver(JianbaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.page = 1;
        fragment.loadTopics();
    }
}
