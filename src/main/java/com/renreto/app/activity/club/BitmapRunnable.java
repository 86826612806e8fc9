/*
 * Runnable that, when run, hands its captured bitmap to the activity's saveBitmap method.
 */
package com.renreto.app.activity.club;

import android.graphics.Bitmap;

class BitmapRunnable implements Runnable {

	final ClubShareActivity activity;

	final Bitmap bitmap;

	BitmapRunnable(ClubShareActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.saveBitmap(bitmap);
	}
}
