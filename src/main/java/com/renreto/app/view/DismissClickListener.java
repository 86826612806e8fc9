/*
 * Click listener that only dismisses the given MessageDialog; it is wired to the cancel button.
 */
package com.renreto.app.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
        final MessageDialog dialog;

        DismissClickListener(MessageDialog dialog) {
            this.dialog = dialog;
        }
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
