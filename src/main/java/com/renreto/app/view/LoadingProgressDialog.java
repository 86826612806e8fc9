/*
 * AlertDialog that shows a spinner and a message from its own layout. A ProgressDialogHandler
 * writes to the package-visible messageView and progressBar. Those views are bound only in
 * onCreate, so the handler must not get messages before then.
 */
package com.renreto.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renreto.app.R;

public class LoadingProgressDialog extends AlertDialog {

    private String message;

    ProgressBar  progressBar;

    TextView messageView;

    /**
     * The handler binds to the Looper of the thread that constructs the dialog.
     */
    private Handler handler = new ProgressDialogHandler(this);


    public LoadingProgressDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_progress);
        messageView = (TextView) findViewById(R.id.txt_loading_message);
        messageView.setText(message);
        progressBar = (ProgressBar) findViewById(R.id.pgb_loading);
    }

    /** Changes the message, also while the dialog shows. */
    public void setText(CharSequence text) {
        message = text == null ? "" : text.toString();
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
