package com.renreto.app.adapter;

import android.content.Context;

import com.renreto.app.bean.CampaignItemData;

import java.util.List;

/**
 * Campaign cards of the school home list; a tap opens the campaign itself.
 */
public class JianbaoCampaignAdapter extends CampaignAdapter2 {

    public JianbaoCampaignAdapter(Context context, List<CampaignItemData> campaigns) {
        super(context, campaigns);
        setOnCampaignClickListener(new JianbaoCampaignClickListener(context, campaigns));
    }
}
