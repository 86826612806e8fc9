/*
 * On pull-to-refresh, resets page to 1 before searchClubs, so the reply clears the adapter and
 * reloads from the first page.
 */
package com.renreto.app.activity.club;

import com.renreto.app.view.swiperefresh.OnRefreshListener;

class SearchRefreshListener implements OnRefreshListener {

    final ClubSearchActivity activity;

    SearchRefreshListener(ClubSearchActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.searchClubs();
    }
}
