/*
 * Handler that updates MessageDialog's static views from queued messages. What 0 replaces the
 * message text with the String in obj. What 1 rewires the confirm button to a
 * CallbackClickListener around the ActionCallback in obj; other codes are ignored.
 */
package com.renreto.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class DialogHandler extends Handler {
        private WeakReference<Context> contextRef;

        public DialogHandler(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context context = contextRef.get();
            // Only a weak reference to the context is held, so every message is ignored once the
            // context has been collected.
            if (context != null) {
                switch (msg.what) {
                    case 0:
                        String message = (String) msg.obj;
                        MessageDialog.messageView.setText(message);
                        break;
                    case 1:
                        ActionCallback callback = (ActionCallback) msg.obj;
                        MessageDialog.actionButton.setOnClickListener(new CallbackClickListener(this, callback));
                        break;
                    default:
                        break;
                }
            }
        }
    }
