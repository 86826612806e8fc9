package com.renreto.app.activity.club;

import com.renreto.app.view.ConfirmDialog;

/**
 * "确定" leaves the editor without saving; "取消" only closes the dialog.
 */
class ExitDialogListener implements ConfirmDialog.OnButtonClickListener {

    final EditDescActivity activity;

    ExitDialogListener(EditDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.exitDialog.dismiss();
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.exitDialog.dismiss();
    }
}
