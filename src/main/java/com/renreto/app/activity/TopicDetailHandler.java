/*
 * Shows the activity's nickname dialog on this handler's thread when it receives message code 100;
 * every other code is ignored.
 */
package com.renreto.app.activity;

import android.os.Handler;
import android.os.Message;

class TopicDetailHandler extends Handler {
	final TopicDetailActivity activity;

	TopicDetailHandler(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			activity.nicknameDialog.show();
			break;
		}
	}
}
