/*
 * Confirm/cancel message dialog that keeps its message view, its confirm button and its latest
 * instance in static fields, so DialogHandler and CallbackClickListener can reach them. The
 * constructor records itself as current, and so does showing it, so those helpers act on the most
 * recently constructed or shown dialog. The two view statics stay null until onCreate runs, and
 * all three are cleared when the current dialog leaves the window.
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
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shown (again): the statics released when it last left the window point at it once more.
        current = this;
        messageView = (TextView) findViewById(R.id.txt_message);
        actionButton = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping every pending message stops queued updates from touching the static views after
        // this dialog leaves the window.
        handler.removeCallbacksAndMessages(null);
        // The statics are let go with the window, so a dismissed dialog does not keep its activity.
        if (current == this) {
            current = null;
            messageView = null;
            actionButton = null;
        }
    }


}
