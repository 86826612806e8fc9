/*
 * Confirm action for the date-time picker. It rejects times earlier than the current minute, then
 * stores the picked time in seconds in startAt or endAt, depending on which view opened the
 * picker, and closes the dialog.
 */
package com.renreto.app.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.renreto.app.R;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

class DateTimePickClickListener implements OnClickListener {
	final ReleaseCampaignActivity activity;
	final View view;

	DateTimePickClickListener(ReleaseCampaignActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		String date = activity.timePicker.getTime();
		// Now is formatted to minute precision and parsed again, so a time within the current
		// minute passes. Both sides are compared in milliseconds.
		if (UserHelper.parseDateTimeMillis(date) < UserHelper
				.parseDateTimeMillis(UserHelper.formatDate(
						System.currentTimeMillis(), "yyyy-MM-dd HH:mm"))) {
			ToastUtil.showToast("\u9009\u62e9\u7684\u65f6\u95f4\u65e0\u6548");
			return;
		}
		int id = view.getId();
		// The end_time view holds the start time.
		if (id == R.id.end_time) {
			activity.startTimeView.setText(date);
			activity.startAt = UserHelper.parseDateTimeSeconds(date);
		} else if (id == R.id.ll_location_picker_edit) {
			activity.endAt = UserHelper.parseDateTimeSeconds(date);
			// An end before the stored start is refused with a toast, and the dialog stays open
			// for another pick.
			if (activity.endAt < activity.startAt) {
				ToastUtil.showToast("\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u5c0f\u4e8e\u5f00\u59cb\u65f6\u95f4");
				return;
			}
			activity.endTimeView.setText(date);
		}
		// Reached for valid picks from either view, and for a view with any other id, which only
		// closes the dialog.
		activity.timeDialog.dismiss();
	}
}
