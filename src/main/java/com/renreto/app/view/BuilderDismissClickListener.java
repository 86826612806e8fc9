/*
 * Click handler that dismisses the dialog held by the given CustomDialogBuilder, whichever view
 * was clicked.
 */
package com.renreto.app.view;

import android.view.View;

class BuilderDismissClickListener implements View.OnClickListener {

    final CustomDialogBuilder dialog;

    BuilderDismissClickListener(final CustomDialogBuilder _dialog){
        this.dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
