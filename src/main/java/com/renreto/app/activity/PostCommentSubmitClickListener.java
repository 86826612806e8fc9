/*
 * Click handler that only calls the activity's submitNickname, whichever view was clicked.
 */
package com.renreto.app.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PostCommentSubmitClickListener implements OnClickListener {
	final PostCommentActivity activity;

	PostCommentSubmitClickListener(PostCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitNickname();
	}
}
