/*
 * Starts a fresh club search when the keyboard's search action fires on the search field.
 */
package com.renreto.app.activity.club;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final ClubSearchActivity activity;

    SearchEditorActionListener(ClubSearchActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEARCH is consumed; other actions return false for default handling.
        // page resets to 1 so the reply replaces the list.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.page = 1;
            activity.searchClubs();
            return true;
        }
        return false;
    }
}
