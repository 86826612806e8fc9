/*
 * Loads more messages on a load-more gesture after turning off the adapter's item animation; page
 * and existing items are left as they are.
 */
package com.renreto.app.fragment;

import com.renreto.app.view.swiperefresh.OnLoadListener;

class MessageLoadMoreListener implements OnLoadListener {

    final MessageFragment fragment;

    MessageLoadMoreListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        if (fragment.adapter.animateItems) {
            fragment.adapter.animateItems = false;
        }
        fragment.loadMessages();
    }

}
