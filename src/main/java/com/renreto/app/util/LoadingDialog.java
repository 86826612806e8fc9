/*
 * Subclass of LoadingProgressDialog that adds static factories. A message given as CharSequence or
 * as a string resource is turned into a String before it reaches the parent.
 */
package com.renreto.app.util;

import android.content.Context;

import com.renreto.app.view.LoadingProgressDialog;

/**
 * The loading dialog (spinner and message) of the screens; LoadingProgressDialog draws it.
 */
public class LoadingDialog extends LoadingProgressDialog {

    public LoadingDialog(Context context, CharSequence message) {
        // A null message becomes an empty string, so the parent always receives non-null text.
        super(context, message == null ? "" : message.toString());
    }

    public static LoadingDialog create(Context context, CharSequence message) {
        return new LoadingDialog(context, message);
    }

    public static LoadingDialog create(Context context, int resId) {
        return new LoadingDialog(context, context.getString(resId));
    }
}
