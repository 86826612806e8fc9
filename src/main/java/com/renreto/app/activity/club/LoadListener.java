/*
 * Pull-up handler that requests the next page using the activity's current page number.
 */
package com.renreto.app.activity.club;

import com.renreto.app.view.swiperefresh.OnLoadListener;

class LoadListener implements OnLoadListener {

	final ClubWallActivity activity;

	LoadListener(ClubWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		activity.loadTopics();
	}
}
