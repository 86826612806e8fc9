package com.renreto.app.adapter;

import android.view.View;

/**
 * Reports a tap on a CampaignAdapter2 row, with the row's current position, to the adapter's
 * listener.
 */
class CampaignItemClickListener implements View.OnClickListener {

    final CampaignAdapter2 adapter;
    final CampaignViewHolder holder;

    CampaignItemClickListener(CampaignAdapter2 adapter, CampaignViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.campaignClickListener != null) {
            adapter.campaignClickListener.onCampaignClick(view, holder.getLayoutPosition());
        }
    }
}
