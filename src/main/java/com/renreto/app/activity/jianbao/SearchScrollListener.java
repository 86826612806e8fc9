/*
 * Runs on every scroll and enables the swipe layout only when item 0 is completely visible.
 * findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible, so that case
 * also disables the layout.
 */
package com.renreto.app.activity.jianbao;

import android.support.v7.widget.RecyclerView;

class SearchScrollListener extends RecyclerView.OnScrollListener {
    final JianbaoSearchActivity activity;

    SearchScrollListener(JianbaoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.refreshLayout.setEnabled(activity.layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
    }
}
