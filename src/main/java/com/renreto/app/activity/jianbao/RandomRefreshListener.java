/*
 * Pull-down refresh restarts the random list. BOTH turns bottom loading back on after an empty
 * page, and page 1 makes the response replace the list rather than append to it.
 */
package com.renreto.app.activity.jianbao;

import com.renreto.app.view.swiperefresh.OnRefreshListener;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

class RandomRefreshListener implements OnRefreshListener {
    final JianbaoRandomActivity activity;

    RandomRefreshListener(JianbaoRandomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        activity.page = 1;
        activity.loadTopics();
    }
}
