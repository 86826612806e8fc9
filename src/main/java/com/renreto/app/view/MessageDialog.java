/*
 * Confirm/cancel message dialog that keeps its message view, its confirm button and its latest
 * instance in static fields, so DialogHandler and CallbackClickListener can reach them. The
 * constructor records itself as current, so those helpers act on the most recently constructed
 * dialog. The two view statics stay null until onCreate runs.
 */
package com.renreto.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.renreto.app.R;

/**
 * 消息提示dialog
 */
public class MessageDialog extends Dialog {
    private String message;

    private DialogHandler handler;

    ActionCallback callback = null;

    static TextView messageView;

    static Button actionButton;
    static MessageDialog current;


    public MessageDialog(Context context, int theme, String message) {
        super(context, theme);
        this.message = message;
        handler = new DialogHandler(context);
        current = this;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        messageView = (TextView) findViewById(R.id.txt_message);
        messageView.setText(message);
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new DismissClickListener(this));
        actionButton = (Button) findViewById(R.id.btn_confirm);
        actionButton.setOnClickListener(new ConfirmClickListener(this));

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping every pending message stops queued updates from touching the static views after
        // this dialog leaves the window.
        handler.removeCallbacksAndMessages(null);
    }


}
