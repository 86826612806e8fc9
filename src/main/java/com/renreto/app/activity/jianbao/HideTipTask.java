/*
 * Hides the random activity's tip view when run, reaching it through the stored
 * TopicsResponseListener, which posts this task 1500 ms after showing the tip.
 */
package com.renreto.app.activity.jianbao;

import android.view.View;

class HideTipTask implements Runnable {
    final TopicsResponseListener listener;

    HideTipTask(TopicsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.tipView.setVisibility(View.GONE);
    }
}
