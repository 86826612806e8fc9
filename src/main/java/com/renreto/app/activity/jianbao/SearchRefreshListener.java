/*
 * Pull-down refresh repeats the current keyword search from page 1 and leaves the refresh mode as
 * it is.
 */
package com.renreto.app.activity.jianbao;

import com.renreto.app.view.swiperefresh.OnRefreshListener;

class SearchRefreshListener implements OnRefreshListener {
    final JianbaoSearchActivity activity;

    SearchRefreshListener(JianbaoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.search();
    }
}
