/*
 * Pull-up load callback that runs the current keyword search for the page the last non-empty
 * response advanced to.
 */
package com.renreto.app.activity.jianbao;

import com.renreto.app.view.swiperefresh.OnLoadListener;

class SearchLoadListener implements OnLoadListener {
    final JianbaoSearchActivity activity;

    SearchLoadListener(JianbaoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        activity.search();
    }
}
