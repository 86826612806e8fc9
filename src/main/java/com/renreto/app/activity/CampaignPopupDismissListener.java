/*
 * When a popup on the campaign screen closes, this sets the window's alpha back to 1.0, which is
 * fully opaque.
 */
package com.renreto.app.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class CampaignPopupDismissListener implements PopupWindow.OnDismissListener {

    final CampaignDetailActivity activity;

    CampaignPopupDismissListener(CampaignDetailActivity campaignDetailActivity) {
        activity = campaignDetailActivity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1.0F;
        // Editing the returned attributes alone does not change the window; setAttributes has to
        // be called to apply them.
        activity.getWindow().setAttributes(layoutParams);
    }
}
