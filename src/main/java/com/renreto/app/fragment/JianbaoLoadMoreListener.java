/*
 * Fetches the next page of topics on a load-more gesture, first switching off the adapter's item
 * animation flag if it is still on.
 */
package com.renreto.app.fragment;

import com.renreto.app.view.swiperefresh.OnLoadListener;

class JianbaoLoadMoreListener implements OnLoadListener {

    final JianbaoFragment fragment;

    JianbaoLoadMoreListener(JianbaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        if (fragment.adapter.animateItems) {
            fragment.adapter.animateItems = false;
        }
        fragment.loadTopics();
    }
}
