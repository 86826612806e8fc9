/*
 * Builds a two-button dialog from the dialog_alert layout, filling in the message and labels given
 * to the constructor once onCreate runs. Both buttons share onClick, which picks the listener
 * method by view id. The texts are fixed at construction; the listener can be set or replaced at
 * any time before a click.
 */
package com.renreto.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renreto.app.R;

/**
 * Message with a confirm and a cancel button of the caller's words. A click closes the dialog and
 * then tells the OnButtonClickListener.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface OnButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    private final String message;
    private final String confirmText;
    private final String cancelText;
    private OnButtonClickListener listener;

    public ConfirmDialog(Context context, int theme, String message, String confirmText, String cancelText) {
        super(context, theme);
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        ((TextView) findViewById(R.id.txt_message)).setText(message);
        Button confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(this);
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any clicked view other than btn_confirm is reported as a cancel.
        if (v.getId() == R.id.btn_confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
