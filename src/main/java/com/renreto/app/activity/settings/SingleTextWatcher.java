package com.renreto.app.activity.settings;

import android.view.View;

/**
 * The clear-button watcher of the single text screen.
 */
class SingleTextWatcher extends ClearButtonWatcher {
    SingleTextWatcher(SettingsEditSingleTextActivity activity, View clearButton) {
        super(activity, clearButton);
    }
}
