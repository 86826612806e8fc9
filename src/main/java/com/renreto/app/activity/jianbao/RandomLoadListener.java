/*
 * Pull-up load callback that requests the activity's current page, which the last non-empty
 * response already advanced.
 */
package com.renreto.app.activity.jianbao;

import com.renreto.app.view.swiperefresh.OnLoadListener;

class RandomLoadListener implements OnLoadListener {
    final JianbaoRandomActivity activity;

    RandomLoadListener(JianbaoRandomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        activity.loadTopics();
    }
}
