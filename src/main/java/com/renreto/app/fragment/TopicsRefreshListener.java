package com.renreto.app.fragment;

import com.renreto.app.view.swiperefresh.OnRefreshListener;

/**
 * Reloads the club topics from page 1; the response replaces the list.
 */
class TopicsRefreshListener implements OnRefreshListener {

    final ClubTopicFragment fragment;

    TopicsRefreshListener(ClubTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.hasMore = true;
        fragment.loadTopics();
    }
}
