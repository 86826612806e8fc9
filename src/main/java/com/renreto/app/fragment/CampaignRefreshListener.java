/*
 * On pull-to-refresh, restarts campaign paging from scratch: page goes back to 1 and the list is
 * emptied before loadCampaigns runs.
 */
package com.renreto.app.fragment;

import com.renreto.app.view.swiperefresh.OnRefreshListener;

class CampaignRefreshListener implements OnRefreshListener {

    final CampaignFragment fragment;

    CampaignRefreshListener(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.campaigns.clear();
        fragment.loadCampaigns();
    }
}
