package com.renreto.app.activity;

import android.support.v7.widget.RecyclerView;

// 消息列表滑动监听：滑到最后一项时加载更多
class MessageScrollListener extends RecyclerView.OnScrollListener {
    final MessageDetailActivity activity;

    MessageScrollListener(MessageDetailActivity messageDetailActivity) {
        this.activity = messageDetailActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // lastVisibleCount is the last visible position plus one; equal to the item count means the
            // last item is shown when scrolling stops.
            if (activity.lastVisibleCount == activity.messageAdapter.getItemCount()) {
                activity.loadMessages();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.lastVisibleCount = activity.layoutManager.findLastVisibleItemPosition() + 1;
        // Pull-to-refresh is enabled only while the first item is fully visible, so it cannot
        // start in the middle of the list.
        activity.refreshLayout.setEnabled(activity.layoutManager
                .findFirstCompletelyVisibleItemPosition() == 0);
    }
}
