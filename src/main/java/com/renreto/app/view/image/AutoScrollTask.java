/*
 * Timer task that, on each tick of the timer thread, posts a page advance onto the activity's UI
 * thread.
 */
package com.renreto.app.view.image;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
    final HDImgScroll pager;

    AutoScrollTask(HDImgScroll pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.activity.runOnUiThread(new AutoScrollRunnable(this));
    }
}
