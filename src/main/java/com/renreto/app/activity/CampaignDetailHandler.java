/*
 * Reacts to message code 200 by showing the owning activity's nickname dialog; any other code
 * falls through the switch and does nothing.
 */
package com.renreto.app.activity;

import android.os.Handler;
import android.os.Message;

class CampaignDetailHandler extends Handler
{
	final CampaignDetailActivity activity;
	CampaignDetailHandler(CampaignDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		switch (msg.what)
		{
		case 200:
			activity.nicknameDialog.show();
			break;
		}
	}
}
