package com.renreto.app.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renreto.app.util.LogUtil;

/**
 * Hides the join button while the list scrolls and shows it again when idle. It also loads more
 * comments at the end of the list.
 */
class CampaignScrollListener extends RecyclerView.OnScrollListener {

    final CampaignDetailActivity activity;

    CampaignScrollListener(CampaignDetailActivity campaignDetailActivity) {
        activity = campaignDetailActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        LogUtil.logDebug("newState:" + newState);
        this.activity.commentPending = true;
        // The button comes back only for members.
        if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (this.activity.joined))
            this.activity.joinButton.setVisibility(View.VISIBLE);
        // idle at the last item: load the next page
        if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (this.activity.listOffset == activity.commentAdapter.getItemCount()) && (this.activity.needsReload))
            this.activity.loadComments();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.activity.commentPending)
            this.activity.joinButton.setVisibility(View.GONE);
        activity.listOffset = activity.layoutManager.findLastVisibleItemPosition();
        // Pull refresh is enabled only while the first item is fully visible.
        activity.swipeRefreshLayout.setEnabled(activity.layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
    }
}
