/*
 * Pull-to-refresh handler for the campaign screen. It resets paging to page 1, clears the
 * collected comments and reloads the campaign detail, whose listener then reloads comments when
 * there are any.
 */
package com.renreto.app.activity;

import com.renreto.app.view.swiperefresh.OnRefreshListener;

class CampaignRefreshListener implements OnRefreshListener {

    final CampaignDetailActivity activity;

    CampaignRefreshListener(CampaignDetailActivity campaignDetailActivity) {
        this.activity = campaignDetailActivity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.userScrolled = false;
        activity.hasMorePages = true;
        // Clearing before the reload is needed because the comment listener appends with addAll;
        // without it a refresh would show each comment twice.
        activity.commentList.clear();
        activity.loadDetail();
    }
}
