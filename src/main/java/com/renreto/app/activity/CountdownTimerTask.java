/*
 * Timer callback that runs on the timer's thread and does nothing but post a CountdownTickRunnable
 * to the activity's handler, so the button is changed on the handler's thread.
 */
package com.renreto.app.activity;

import java.util.TimerTask;

public class CountdownTimerTask extends TimerTask {
	final RegisterActivity activity;

	public CountdownTimerTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new CountdownTickRunnable(this));
	}
}
