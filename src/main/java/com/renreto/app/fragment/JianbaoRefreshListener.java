/*
 * On pull-to-refresh, this turns off item animation and restarts from page 1 before loading
 * topics.
 */
package com.renreto.app.fragment;

import com.renreto.app.view.swiperefresh.OnRefreshListener;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout.Mode;

class JianbaoRefreshListener implements OnRefreshListener {

    final JianbaoFragment fragment;

    JianbaoRefreshListener(JianbaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The response listener limits the layout to PULL_FROM_START when a page comes back empty;
        // refreshing restores load-more.
        fragment.swipeRefreshLayout.setMode(Mode.BOTH);
        if (fragment.adapter.animateItems) {
            fragment.adapter.animateItems = false;
        }
        fragment.page = 1;
        fragment.loadTopics();
    }
}
