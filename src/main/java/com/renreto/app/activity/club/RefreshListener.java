/*
 * Pull-down handler: turns both pull directions back on, resets page to 1 and reloads, so the
 * reply replaces the list.
 */
package com.renreto.app.activity.club;

import com.renreto.app.view.swiperefresh.OnRefreshListener;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout.Mode;

class RefreshListener implements OnRefreshListener {

	final ClubWallActivity activity;

	RefreshListener(ClubWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshLayout.setMode(Mode.BOTH);
		activity.page = 1;
		activity.loadTopics();
	}
}
