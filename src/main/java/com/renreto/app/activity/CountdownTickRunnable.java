/*
 * One tick of the resend countdown, run on the activity's handler. It writes the remaining seconds
 * onto the send-code button, and at zero it stops and drops the timer and re-enables the button.
 */
package com.renreto.app.activity;

class CountdownTickRunnable implements Runnable {
	final CountdownTimerTask task;

	CountdownTickRunnable(CountdownTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.sendCodeButton.setText(task.activity.countdownSeconds
				+ "s\u540e\u518d\u6b21\u83b7\u53d6");
		// The seconds text is set before this check, so at zero it is replaced right away by the
		// final label.
		if (task.activity.countdownSeconds == 0) {
			task.activity.countdownSeconds = 60;
			task.activity.countdownTimer.cancel();
			task.activity.countdownTimer = null;
			task.activity.sendCodeButton.setEnabled(true);
			task.activity.sendCodeButton.setText("\u518d\u6b21\u83b7\u53d6");
		}
		// This also runs after the reset, so a finished countdown leaves countdownSeconds at 59,
		// not 60: 0 is reset to 60 and then decremented.
		task.activity.countdownSeconds--;
	}
}
