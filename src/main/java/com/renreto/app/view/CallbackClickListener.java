/*
 * Confirm-button listener installed by DialogHandler that dismisses MessageDialog.current and then
 * runs the callback; while current is null, a click does nothing at all.
 */
package com.renreto.app.view;

import android.view.View;

class CallbackClickListener implements View.OnClickListener {
        final DialogHandler handler;
        final ActionCallback callback;

        CallbackClickListener(DialogHandler handler, ActionCallback callback) {
            this.handler = handler;
            this.callback = callback;
        }

        public void onClick(View v) {
            if (MessageDialog.current != null) {
                MessageDialog.current.dismiss();
                callback.onConfirm();
            }
        }
    }
