/*
 * Rewrites the length counter from the current text on every edit, including deletions, pastes and
 * setText calls; nothing here limits the length itself.
 */
package com.renreto.app.activity.club;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the counter under the editor in step with the text, e.g. "12/ 20字".
 */
class DescTextWatcher implements TextWatcher {

    final EditDescActivity activity;

    DescTextWatcher(EditDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads activity.maxLength on each call, so a limit changed later shows up on the next
        // edit.
        activity.countText.setText(s.length() + "/ " + activity.maxLength + "字");
    }
}
