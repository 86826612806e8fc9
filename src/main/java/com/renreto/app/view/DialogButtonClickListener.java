/*
 * Wraps a caller's click listener so the builder's dialog is dismissed right after the listener
 * runs. The listener is called unchecked, so it must be non-null.
 */
package com.renreto.app.view;

import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {
        final CustomDialogBuilder builder;
        final View.OnClickListener listener;

        DialogButtonClickListener(CustomDialogBuilder builder, View.OnClickListener listener) {
            this.builder = builder;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
            builder.dialog.dismiss();
        }
    }
