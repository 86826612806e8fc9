/*
 * Extends util.LoadingDialog. create is a static factory that builds a dialog with the message,
 * just as the constructor does.
 */
package com.renreto.app.utils;

import android.content.Context;

/**
 * ClubHomeActivity's name for util.LoadingDialog.
 */
public class LoadingDialog extends com.renreto.app.util.LoadingDialog {

    public LoadingDialog(Context context, CharSequence message) {
        super(context, message);
    }

    public static LoadingDialog create(Context context, CharSequence message) {
        return new LoadingDialog(context, message);
    }
}
