package com.renreto.app.photoview;

import android.view.View;

/**
 * Tap callback for the whole view. OnPhotoTapListener fires only on the photo itself.
 */
public interface OnViewTapListener {

	/**
	 * A callback to receive where the user taps on a ImageView. You will only
	 * receive a callback if the user taps on the ImageView, outside the visible
	 * bitmap.
	 * 
	 * @param view
	 * @param x
	 *            - where the user tapped from the of the Drawable, as
	 *            percentage of the Drawable width.
	 * @param y
	 *            - where the user tapped from the top of the Drawable, as
	 *            percentage of the Drawable height.
	 */
	void onViewTap(View view, float x, float y);
}
