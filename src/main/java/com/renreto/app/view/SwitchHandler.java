/*
 * Handler that, on message 100, lays out a SwitchView's slider at the bounds stored in its slider
 * fields and ignores all other messages.
 */
package com.renreto.app.view;

import android.os.Handler;
import android.os.Message;

class SwitchHandler extends Handler {

    final SwitchView owner;

    SwitchHandler(final SwitchView _owner){
        owner = _owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                owner.slider.layout(owner.sliderLeft, owner.sliderTop, owner.sliderRight, owner.sliderBottom);
                break;
            default:
                break;
        }
    }
}
