/*
 * Sets the progress fragment's message text from messages whose what is 0 and whose obj must be a
 * String; any other what is ignored. Built with the no-argument Handler constructor, it uses the
 * constructing thread's Looper.
 */
package com.renreto.app.fragment;

import android.os.Handler;
import android.os.Message;

class ProgressMessageHandler extends Handler {

    final HDProgressFragment fragment;

    ProgressMessageHandler(HDProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                String message = (String) msg.obj;
                fragment.messageView.setText(message);
                break;
        }
    }
}
