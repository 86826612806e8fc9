package com.renreto.app.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.renreto.app.R;
import com.renreto.app.view.LoadingProgressDialog;

/**
 * The loading dialog (spinner and message) of the screens; LoadingProgressDialog draws it.
 */
public class LoadingDialog extends LoadingProgressDialog {

    private CharSequence text;
    private boolean created;

    public LoadingDialog(Context context, CharSequence message) {
        super(context, message == null ? "" : message.toString());
        text = message;
    }

    public static LoadingDialog create(Context context, CharSequence message) {
        return new LoadingDialog(context, message);
    }

    public static LoadingDialog create(Context context, int resId) {
        return new LoadingDialog(context, context.getString(resId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        setText(text);
    }

    /** Changes the message, also while the dialog shows. */
    public void setText(CharSequence message) {
        text = message;
        if (created) {
            ((TextView) findViewById(R.id.txt_loading_message)).setText(message);
        }
    }
}
