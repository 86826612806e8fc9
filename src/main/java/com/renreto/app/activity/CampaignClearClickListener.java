/*
 * Click handler that empties the nickname dialog's input field on the campaign detail screen.
 */
package com.renreto.app.activity;

import android.text.TextUtils;
import android.view.View;

class CampaignClearClickListener implements View.OnClickListener {

    final CampaignDetailActivity activity;

    CampaignClearClickListener(CampaignDetailActivity campaignDetailActivity) {
        this.activity = campaignDetailActivity;
    }

    @Override
    public void onClick(View view) {
        // Text made only of spaces trims to empty, so it is left in the field as it is. Any other
        // text is cleared.
        if (!TextUtils.isEmpty(this.activity.nicknameDialog.input.getText().toString().trim()))
            this.activity.nicknameDialog.input.setText("");
    }
}
