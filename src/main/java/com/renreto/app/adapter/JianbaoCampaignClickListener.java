/*
 * Indexes the same list that the adapter shows, so the layout position reported by
 * CampaignItemClickListener maps straight to the tapped campaign.
 */
package com.renreto.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renreto.app.activity.CampaignDetailActivity;
import com.renreto.app.bean.CampaignItemData;

import java.util.List;

/**
 * Opens the detail screen of the tapped campaign card.
 */
class JianbaoCampaignClickListener implements ItemClickListeners.CampaignClickListener {

    final Context context;
    final List<CampaignItemData> campaigns;

    JianbaoCampaignClickListener(Context context, List<CampaignItemData> campaigns) {
        this.context = context;
        this.campaigns = campaigns;
    }

    @Override
    public void onCampaignClick(View view, int position) {
        // The position must be inside the list; a stale position past the end throws.
        CampaignItemData data = campaigns.get(position);
        Intent intent = new Intent(context, CampaignDetailActivity.class);
        intent.putExtra("id", data._id);
        // The detail screen gets the card's isNew and picCount under the keys "flag" and "count".
        intent.putExtra("flag", data.isNew);
        intent.putExtra("count", data.picCount);
        context.startActivity(intent);
    }
}
