/*
 * Turns off the message adapter's item animation when the list's scroll state changes; the check
 * skips the write when the flag is already false.
 */
package com.renreto.app.fragment;

import android.support.v7.widget.RecyclerView;

class MessageScrollListener extends RecyclerView.OnScrollListener {

    final MessageFragment fragment;

    MessageScrollListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (fragment.adapter.animateItems) {
            fragment.adapter.animateItems = false;
        }
    }
}
