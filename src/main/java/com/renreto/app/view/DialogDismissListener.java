/*
 * Click handler that dismisses the given ActionDialog; ActionDialog installs it as the confirm
 * button's default.
 */
package com.renreto.app.view;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final ActionDialog dialog;

    DialogDismissListener(ActionDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
