package com.renreto.app.view;

import android.view.View;

class WrappedClickListener implements View.OnClickListener {

    final View.OnClickListener wrappedListener;
    final CustomDialogBuilder dialog;

    WrappedClickListener(CustomDialogBuilder _dialog, final View.OnClickListener _list){
        dialog = _dialog;
        wrappedListener = _list;
    }

    @Override
    public void onClick(View v) {
        // Runs the caller's listener first, then dismisses the builder's dialog.
        wrappedListener.onClick(v);
        dialog.dialog.dismiss();
    }
}
