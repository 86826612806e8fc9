package com.renreto.app.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renreto.app.util.LogUtil;

/**
 * Hides the comment button while the list scrolls and shows it again when idle. It also loads more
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
        this.activity.userScrolled = true;
        // The button comes back only for members.
        if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (this.activity.joined))
            this.activity.commentButton.setVisibility(View.VISIBLE);
        // idle at the last item: load the next page
        if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (this.activity.lastVisiblePosition == activity.commentAdapter.getItemCount()) && (this.activity.hasMorePages))
            this.activity.loadComments();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.activity.userScrolled)
            this.activity.commentButton.setVisibility(View.GONE);
        activity.lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
        // Pull refresh is enabled only while the first item is fully visible.
        activity.swipeRefreshLayout.setEnabled(activity.layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
    }
}
