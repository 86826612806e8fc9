/*
 * Clears the nickname dialog's input only when it holds something other than whitespace; an input
 * of only spaces is left as is.
 */
package com.renreto.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

class PostCommentClearTextClickListener implements OnClickListener {
	final PostCommentActivity activity;

	PostCommentClearTextClickListener(PostCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = activity.nicknameDialog.input.getText().toString().trim();
		if (!TextUtils.isEmpty(text))
			activity.nicknameDialog.input.setText("");
	}
}
