/*
 * Click handler that passes every click on its view to the owning campaign detail screen's
 * setNickname method; it keeps only that screen reference.
 */
package com.renreto.app.activity;

import android.view.View;

class CampaignActionClickListener implements View.OnClickListener {

    final CampaignDetailActivity activity;

    CampaignActionClickListener(CampaignDetailActivity campaignDetailActivity) {
        this.activity = campaignDetailActivity;
    }

    @Override
    public void onClick(View view) {
        activity.setNickname();
    }
}
