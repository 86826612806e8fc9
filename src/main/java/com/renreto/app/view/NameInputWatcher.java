/*
 * After every edit to the name field, shows the dialog's clear button when the text is non-empty
 * and makes it INVISIBLE, keeping its space, when the field is empty.
 */
package com.renreto.app.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows ActionDialog's clear icon only while the name input holds text.
 */
class NameInputWatcher implements TextWatcher {

    final ActionDialog dialog;

    NameInputWatcher(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.closeButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
