/*
 * Runs after every change to the search box, whether typed or set in code, so the clear button
 * always matches the current text.
 */
package com.renreto.app.activity.jianbao;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the search box holds text.
 */
class KeywordWatcher implements TextWatcher {

    final JianbaoSearchActivity activity;

    KeywordWatcher(JianbaoSearchActivity activity) {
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
        // A length of 0 uses GONE, which also frees the button's space in the layout.
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
