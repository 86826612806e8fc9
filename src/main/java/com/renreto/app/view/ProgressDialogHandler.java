/*
 * Drives a LoadingProgressDialog from queued messages. What 0 sets the message text to the String
 * in obj, what 1 hides the progress bar, and other codes are ignored.
 */
package com.renreto.app.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressDialogHandler extends Handler {
        final LoadingProgressDialog dialog;

        ProgressDialogHandler(LoadingProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String message = (String) msg.obj;
                    dialog.messageView.setText(message);
                    break;
                case 1:
                    // GONE removes the bar from layout as well as from sight.
                    dialog.progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }
    }
