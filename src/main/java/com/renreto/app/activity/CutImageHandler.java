/*
 * Message handler for the cut image screen. Code 100 calls showLoadingDialog with false and then
 * finishes the screen; every other code is ignored.
 */
package com.renreto.app.activity;

import android.os.Handler;
import android.os.Message;

class CutImageHandler extends Handler {

    final CutImageActivity activity;

    CutImageHandler(CutImageActivity cutImageActivity) {
        this.activity = cutImageActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                activity.showLoadingDialog("", false);
                activity.finish();
                return;

        }
    }
}
