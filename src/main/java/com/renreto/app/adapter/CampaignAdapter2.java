package com.renreto.app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.renreto.app.bean.CampaignItemData;

import java.util.List;

/**
 * Campaign list bound like CampaignAdapter, whose row clicks go to this adapter's own
 * CampaignClickListener instead of the shared static one.
 */
public class CampaignAdapter2 extends CampaignAdapter {

    private final List<CampaignItemData> campaigns;
    ItemClickListeners.CampaignClickListener campaignClickListener;

    public CampaignAdapter2(Context context, List<CampaignItemData> campaigns) {
        super(context, campaigns);
        this.campaigns = campaigns;
        // A screen that is itself the listener is heard without registering.
        if (context instanceof ItemClickListeners.CampaignClickListener) {
            campaignClickListener = (ItemClickListeners.CampaignClickListener) context;
        }
    }

    public void setOnCampaignClickListener(ItemClickListeners.CampaignClickListener listener) {
        campaignClickListener = listener;
    }

    /**
     * Puts a just-published campaign at the top; the caller notifies the adapter.
     */
    public void addItem(CampaignItemData item) {
        campaigns.add(0, item);
    }

    @Override
    public CampaignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CampaignViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new CampaignItemClickListener(this, holder));
        return holder;
    }
}
