/*
 * On each scroll, this enables fragment.recyclerView only when the first laid-out child's top edge
 * is at or below the list's top (top >= 0), or when there is no child at all; the scroll-state
 * callback does nothing.
 */
package com.renreto.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class MessageScrollStateListener extends RecyclerView.OnScrollListener {

    final MessageFragment fragment;

    MessageScrollStateListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int top = 0;
        if (recyclerView != null && recyclerView.getChildCount() != 0) {
            View topView = recyclerView.getChildAt(0);
            top = topView.getTop();
        }
        fragment.recyclerView.setEnabled(top >= 0);
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

}
