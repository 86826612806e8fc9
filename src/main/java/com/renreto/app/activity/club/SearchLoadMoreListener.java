/*
 * Calls searchClubs without resetting page, unlike refresh and search, keeping whatever page the
 * last non-empty reply advanced to.
 */
package com.renreto.app.activity.club;

import com.renreto.app.view.swiperefresh.OnLoadListener;

class SearchLoadMoreListener implements OnLoadListener {

    final ClubSearchActivity activity;

    SearchLoadMoreListener(ClubSearchActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onLoadMore() {
        activity.searchClubs();
    }
}
