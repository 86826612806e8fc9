/*
 * Calls SettingsDetailActivity.logout when the user confirms the ActionCallback prompt; this class
 * handles no other outcome.
 */
package com.renreto.app.activity.settings;

import com.renreto.app.view.ActionCallback;

class SettingsDetailActionListener implements ActionCallback {
    final SettingsDetailActivity detailActivity;

    SettingsDetailActionListener(SettingsDetailActivity settingsDetailActivity) {
        detailActivity = settingsDetailActivity;
    }

    @Override public void onConfirm() {
        detailActivity.logout();
    }
}
