/*
 * Click handler for the clear button of the school autocomplete field: it empties the activity's
 * schoolInput text and then hides the button itself.
 */
package com.renreto.app.activity.settings;

import android.view.View;

class AutocompleteClearListener implements View.OnClickListener {

    final SettingsEditSingleTextAutocompleteActivity activity;

    AutocompleteClearListener(SettingsEditSingleTextAutocompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.schoolInput.setText("");
        v.setVisibility(View.GONE);
    }
}
