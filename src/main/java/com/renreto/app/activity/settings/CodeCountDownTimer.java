/*
 * Countdown that keeps the SMS code button of SettingsEditMobileActivity locked until a resend is
 * allowed. Each tick disables the button and shows the seconds left, and the finish makes it
 * enabled and clickable again with its original label.
 */
package com.renreto.app.activity.settings;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {

    final SettingsEditMobileActivity activity;

    public CodeCountDownTimer(SettingsEditMobileActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setClickable(true);
        activity.sendCodeButton.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setEnabled(false);
        activity.sendCodeButton.setClickable(false);
        // Integer division truncates, so 59999 ms left shows as 59.
        activity.sendCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
    }
}
