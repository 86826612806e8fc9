/*
 * Forwards the swipe layout's load-more event to the topic detail screen's loadComments; the
 * paging state stays on the screen.
 */
package com.renreto.app.activity;

import com.renreto.app.view.swiperefresh.OnLoadListener;

class TopicDetailLoadMoreListener implements OnLoadListener {
    final TopicDetailActivity activity;

    TopicDetailLoadMoreListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadComments();
    }
}
