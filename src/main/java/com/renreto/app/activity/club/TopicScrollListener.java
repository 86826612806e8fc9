/*
 * Watches the topic list: each scroll records how far it reaches and allows pull-down only at the
 * top, and when scrolling stops at the last item it loads the next page.
 */
package com.renreto.app.activity.club;

import android.support.v7.widget.RecyclerView;

class TopicScrollListener extends RecyclerView.OnScrollListener {

	final ClubWallActivity activity;

	TopicScrollListener(ClubWallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// Example: with 20 items and item 19 the last visible, lastVisibleCount is 20, so an idle
		// stop loads more unless a load is already running.
		if (newState == RecyclerView.SCROLL_STATE_IDLE && !activity.refreshLayout.isLoading()
				&& activity.lastVisibleCount == activity.topicAdapter.getItemCount()) {
			activity.loadTopics();
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		activity.lastVisibleCount = activity.layoutManager
				.findLastVisibleItemPosition() + 1;
		activity.refreshLayout.setEnabled(activity.layoutManager
				.findFirstCompletelyVisibleItemPosition() == 0);
	}

}
