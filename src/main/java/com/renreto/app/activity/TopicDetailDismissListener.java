package com.renreto.app.activity;

import android.view.WindowManager;
import android.widget.PopupWindow.OnDismissListener;

/**
 * Puts the window back to full opacity when the popup closes.
 */
class TopicDetailDismissListener implements OnDismissListener
{
	final TopicDetailActivity activity;

	TopicDetailDismissListener(TopicDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDismiss()
	{
		WindowManager.LayoutParams lp5 = activity.getWindow().getAttributes();
		// An alpha of 1f restores full opacity after the popup dims the window.
		lp5.alpha = 1f;
		activity.getWindow().setAttributes(lp5);
	}
}
