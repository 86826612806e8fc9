/*
 * Forwards the swipe layout's load-more event to the campaign detail screen's loadComments; the
 * page and end-of-list state stay on the screen.
 */
package com.renreto.app.activity;

import com.renreto.app.view.swiperefresh.OnLoadListener;

class CampaignLoadMoreListener implements OnLoadListener {
    final CampaignDetailActivity activity;

    CampaignLoadMoreListener(CampaignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadComments();
    }
}
