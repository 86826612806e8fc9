/*
 * Click handler for the clear button of the single-text settings field: it empties the activity's
 * editText and hides the button itself.
 */
package com.renreto.app.activity.settings;

import android.view.View;

class SingleTextClearListener implements View.OnClickListener {

    final SettingsEditSingleTextActivity activity;

    SingleTextClearListener(SettingsEditSingleTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editText.setText("");
        v.setVisibility(View.GONE);
    }
}
