/*
 * Drives paging for a campaign list. While the list scrolls, it records the last visible position
 * on the fragment and enables pull-to-refresh only when the top item is fully shown. When
 * scrolling stops with the last item in view and no load running, it asks the fragment to load
 * more campaigns.
 */
package com.renreto.app.fragment;

import android.support.v7.widget.RecyclerView;

class CampaignScrollListener extends RecyclerView.OnScrollListener {
    final CampaignFragment fragment;

    CampaignScrollListener(CampaignFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE && !fragment.swipeRefreshLayout.isLoading()
                && fragment.lastVisibleItem == fragment.adapter.getItemCount()) { //最后一个可见的item
            fragment.loadCampaigns();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//recyclerView向上或者向下滚动

        // Stored one-based (position + 1) so it can be compared directly with getItemCount(): with
        // 20 items, showing position 19 gives 20, which matches the count and triggers a load once
        // scrolling stops.
        fragment.lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition() + 1;
        //当前第一个可见item是否在第一个位置，来决定是否允许下拉刷新
        fragment.swipeRefreshLayout.setEnabled(fragment.layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
    }
}
