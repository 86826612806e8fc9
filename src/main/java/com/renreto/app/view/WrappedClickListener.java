/*
 * Click handler that runs the wrapped listener first and then dismisses the CustomDialogBuilder's
 * dialog, so each wrapped button also closes it.
 */
package com.renreto.app.view;

import android.view.View;

class WrappedClickListener implements View.OnClickListener {

    final View.OnClickListener wrappedListener;
    final CustomDialogBuilder builder;

    WrappedClickListener(CustomDialogBuilder builder, final View.OnClickListener listener){
        this.builder = builder;
        wrappedListener = listener;
    }

    @Override
    public void onClick(View v) {
        wrappedListener.onClick(v);
        builder.dialog.dismiss();
    }
}
