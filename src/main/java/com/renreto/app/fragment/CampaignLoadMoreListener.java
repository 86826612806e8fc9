/*
 * Forwards a load-more gesture to loadCampaigns, leaving page and the campaign list as they are,
 * unlike the refresh listener.
 */
package com.renreto.app.fragment;

import com.renreto.app.view.swiperefresh.OnLoadListener;

class CampaignLoadMoreListener implements OnLoadListener {

    final CampaignFragment fragment;

    CampaignLoadMoreListener(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        fragment.loadCampaigns();
    }

}
