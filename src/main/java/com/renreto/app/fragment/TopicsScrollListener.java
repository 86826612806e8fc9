package com.renreto.app.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Loads the next page when the list comes to rest on its last row and more pages remain.
 */
class TopicsScrollListener extends RecyclerView.OnScrollListener {

    final ClubTopicFragment fragment;

    TopicsScrollListener(ClubTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.hasMore
                && fragment.layoutManager.findLastVisibleItemPosition() + 1 == fragment.adapter.getItemCount()
                && !fragment.refreshLayout.isRefreshing() && !fragment.refreshLayout.isLoading()) {
            fragment.loadTopics();
        }
    }
}
