package com.renreto.app.adapter;

import android.view.View;

/**
 * Click callbacks that list screens implement to hear about taps on adapter rows.
 */
public final class ItemClickListeners {

    private ItemClickListeners() {
    }

    /**
     * Receives a tap on a campaign row together with its position in the list.
     */
    public interface CampaignClickListener {
        void onCampaignClick(View view, int position);
    }
}
