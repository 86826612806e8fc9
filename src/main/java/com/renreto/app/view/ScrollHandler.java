/*
 * Polls a CADampScrollView's scroll offset every 5 ms while it keeps changing, and reports each
 * sample to scrollYListener.
 */
package com.renreto.app.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

    final CADampScrollView owner;

    ScrollHandler(CADampScrollView _owner){
        owner = _owner;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = owner.getScrollY();
        // Polling stops once two samples match, so one final report is sent after scrolling
        // settles.
        if (owner.lastScrollY != scrollY) {
            owner.lastScrollY = scrollY;
            owner.scrollHandler.sendMessageDelayed(owner.scrollHandler.obtainMessage(),5);
        }
        if (owner.scrollYListener != null) {
            owner.scrollYListener.onScrollYChanged(scrollY);
        }
    }
}
