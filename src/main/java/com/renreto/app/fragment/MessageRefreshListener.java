/*
 * Restarts messages on pull-to-refresh by turning off item animation and clearing the adapter
 * before loadMessages.
 */
package com.renreto.app.fragment;

import com.renreto.app.view.swiperefresh.OnRefreshListener;

class MessageRefreshListener implements OnRefreshListener {

    final MessageFragment fragment;

    MessageRefreshListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // This is set first so the response and error listeners stop the refresh spinner rather
        // than the load-more indicator.
        fragment.page = 1;
        if (fragment.adapter.animateItems) {
            fragment.adapter.animateItems = false;
        }
        fragment.adapter.clearItems();
        fragment.loadMessages();
    }

}
