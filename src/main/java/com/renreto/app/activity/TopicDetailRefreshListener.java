/*
 * Pull-to-refresh handler for the topic screen. It resets the scroll flag, paging and pull mode,
 * clears the comments and reloads the topic.
 */
package com.renreto.app.activity;

import com.renreto.app.view.swiperefresh.OnRefreshListener;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

class TopicDetailRefreshListener implements OnRefreshListener {
    final TopicDetailActivity activity;

    TopicDetailRefreshListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.userScrolled = false;
        activity.hasMorePages = true;
        // BOTH turns load-more back on after the comment listener limited the layout to
        // pull-from-start at the end of the list.
        activity.swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        activity.page = 1;
        // Cleared because comments are only ever appended; without this a refresh would repeat
        // them.
        activity.commentAdapter.clearComments();
        activity.loadTopic();
    }
}
