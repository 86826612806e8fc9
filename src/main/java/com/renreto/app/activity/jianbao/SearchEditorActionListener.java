/*
 * Starts a new search when the keyboard's search action fires. It resets to page 1 so the results
 * replace the list, and restores BOTH so both refresh and load-more work again.
 */
package com.renreto.app.activity.jianbao;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final JianbaoSearchActivity activity;

    SearchEditorActionListener(JianbaoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.page = 1;
            activity.refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
            activity.search();
            // Returning true consumes the search action; any other action returns false, so
            // default handling still runs.
            return true;
        }
        return false;
    }
}
