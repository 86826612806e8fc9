/*
 * Long press opens the wall of the shared club, passing its id and a creator flag of 1 or 0 taken
 * from local data, and returns true so the press is consumed.
 */
package com.renreto.app.activity.club;

import android.content.Intent;
import android.view.View;

import com.renreto.app.util.UserHelper;

class ShareLongClickListener implements View.OnLongClickListener {

	final ClubShareActivity activity;

	ShareLongClickListener(ClubShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("club_id", activity.club.id);
		intent.putExtra("is_creator",
				UserHelper.isClubCreator(activity.club.id) ? 1 : 0);
		intent.putExtra("request_code", 1012);
		intent.setClass(activity, ClubWallActivity.class);
		activity.startActivityForResult(intent, 1012);
		return true;
	}
}
