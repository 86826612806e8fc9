/*
 * Message handler for ClubShareActivity whose handleMessage runs the base Handler processing and
 * then returns without acting on any message.
 */
package com.renreto.app.activity.club;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler {

	final ClubShareActivity activity;
	
	ShareHandler(ClubShareActivity activity) {
		this.activity = activity;
	}
	
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        default:
            return;
        }
    }
}
