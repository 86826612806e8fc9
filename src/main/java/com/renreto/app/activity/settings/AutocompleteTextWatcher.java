package com.renreto.app.activity.settings;

import android.view.View;

/**
 * The clear-button watcher of the school name screen.
 */
class AutocompleteTextWatcher extends ClearButtonWatcher {
    AutocompleteTextWatcher(SettingsEditSingleTextAutocompleteActivity activity, View clearButton) {
        super(activity, clearButton);
    }
}
