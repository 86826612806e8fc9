/*
 * Click listener whose onClick body is empty, so clicking the view it is attached to has no
 * effect.
 */
package com.renreto.app.activity;

import android.view.View;

class ReleaseCampaignNoopClickListener implements View.OnClickListener
{
	final ReleaseCampaignActivity activity;

	ReleaseCampaignNoopClickListener(ReleaseCampaignActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	}
}
