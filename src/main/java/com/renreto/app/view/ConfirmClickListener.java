/*
 * Confirm-button listener for MessageDialog that dismisses the dialog first and then calls its
 * callback, if one has been set.
 */
package com.renreto.app.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
        final MessageDialog dialog;

        ConfirmClickListener(MessageDialog dialog) {
            this.dialog = dialog;
        }
        public void onClick(View v) {
            dialog.dismiss();
            if (dialog.callback != null) {
                dialog.callback.onConfirm();
            }
        }
    }
