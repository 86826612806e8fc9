/*
 * Restores the window's full opacity when the popup is dismissed. The attributes are read, set to
 * alpha 1 and written back, because changing the returned params alone does not update the window.
 */
package com.renreto.app.activity;

import android.view.WindowManager;
import android.widget.PopupWindow.OnDismissListener;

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
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		layoutParams.alpha = 1f;
		activity.getWindow().setAttributes(layoutParams);
	}
}
