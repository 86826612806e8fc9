/*
 * Pull-to-refresh restarts the list: page is set back to 1 and the list is cleared and redrawn
 * before loadMessages runs, so the response handlers treat the reply as page 1.
 */
package com.renreto.app.activity;

import com.renreto.app.view.swiperefresh.OnRefreshListener;

//下拉刷新
class MessageRefreshListener implements OnRefreshListener {

    final MessageDetailActivity activity;

    MessageRefreshListener(MessageDetailActivity messageDetailActivity) {
        this.activity = messageDetailActivity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.messageList.clear();
        activity.messageAdapter.notifyDataSetChanged();
        activity.loadMessages();
    }
}
