/*
 * Empties the mobile number field of SettingsEditMobileActivity and hides the clicked view itself,
 * so the clear button disappears once there is nothing left to clear.
 */
package com.renreto.app.activity.settings;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final SettingsEditMobileActivity activity;

    ClearInputClickListener(SettingsEditMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mobileEdit.setText("");
        view.setVisibility(View.GONE);
    }
}
