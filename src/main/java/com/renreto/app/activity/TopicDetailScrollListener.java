/*
 * Scroll listener for the topic detail list. onScrolled tracks the last visible position and
 * allows pull-to-refresh only when the first item is fully visible. onScrollStateChanged uses that
 * position to ask for the next comment page.
 */
package com.renreto.app.activity;

import android.support.v7.widget.RecyclerView;

class TopicDetailScrollListener extends RecyclerView.OnScrollListener {

    final TopicDetailActivity activity;

    TopicDetailScrollListener(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The flag is set on any state change and is cleared again by a refresh.
        this.activity.userScrolled = true;
        // idle at the last item: load the next page
        if ((newState != RecyclerView.SCROLL_STATE_IDLE) || (activity.lastVisiblePosition != this.activity.commentAdapter.getItemCount()) || (!this.activity.hasMorePages))
            return;
        // Reached only when the list is idle, the last visible position equals the adapter's item
        // count and more pages remain. With 20 items, the position must be 20.
        this.activity.loadComments();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.lastVisiblePosition = this.activity.layoutManager.findLastVisibleItemPosition();
        // findFirstCompletelyVisibleItemPosition is 0 only at the very top; otherwise it is a
        // later index or RecyclerView.NO_POSITION, which is -1.
        this.activity.swipeRefreshLayout.setEnabled(this.activity.layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
    }
}
