/*
 * Passes the swipe layout's load-more gesture to the activity's loadMessages; page stays at the
 * value MessageListListener last set.
 */
package com.renreto.app.activity;

import com.renreto.app.view.swiperefresh.OnLoadListener;

//加载更多
class MessageLoadMoreListener implements OnLoadListener {
    final MessageDetailActivity activity;

    MessageLoadMoreListener(MessageDetailActivity messageDetailActivity) {
        this.activity = messageDetailActivity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMessages();
    }
}
