/*
 * Wraps a LoadingDialog so that show and dismiss can be called any number of times.
 */
package com.renreto.app.util;

import android.content.Context;

/**
 * ProblemDetailActivity's name for the loading dialog.
 */
public class LoadingHelper {

    private final LoadingDialog dialog;

    private LoadingHelper(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public static LoadingHelper create(Context context, String message) {
        return new LoadingHelper(LoadingDialog.create(context, message));
    }

    public void show() {
        // Checking isShowing makes repeated show calls harmless, and dismiss does nothing when the
        // dialog is hidden.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
