/*
 * Opens pickers on touch-down instead of letting the fields react normally. The start_time view
 * opens the college dialog, and any other view opens the time picker for itself. Every action
 * returns true, including MOVE and UP.
 */
package com.renreto.app.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.renreto.app.R;

class ReleaseCampaignTouchListener implements OnTouchListener {
	final ReleaseCampaignActivity activity;

	ReleaseCampaignTouchListener(ReleaseCampaignActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == R.id.start_time)
				activity.showCollegeDialog();
			else
				activity.showTimePicker(v);
		}
		return true;// 消费触摸事件
	}
}
