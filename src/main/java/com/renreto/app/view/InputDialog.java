/*
 * Inflates the appraisal school-name layout once in the constructor and keeps handles to its
 * title, input, clear icon and confirm button. The constructor sets a fixed default title and
 * hint, which setContent overrides. No clicks are handled here: the listener setters attach the
 * caller's listeners straight to the clear icon and confirm button, so the dialog stays open
 * unless the caller dismisses it.
 */
package com.renreto.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renreto.app.R;

/**
 * Dialog with a title, one input, a clear icon and a confirm button; the caller's listeners do
 * the work. inputEdit and editText are the same input.
 */
public class InputDialog extends Dialog {

    public EditText inputEdit;
    public EditText editText;
    private TextView titleView;
    private ImageView clearButton;
    private Button confirmButton;

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_appraisal_school_name, null);
        titleView = (TextView) view.findViewById(R.id.appraisal_hint);
        titleView.setText("设置社团昵称");
        // Both fields point to one object, so a change made through either one shows through the
        // other.
        inputEdit = editText = (EditText) view.findViewById(R.id.appraisal_text_input);
        inputEdit.setHint("请输入社团昵称");
        clearButton = (ImageView) view.findViewById(R.id.dialog_appraisal_x);
        confirmButton = (Button) view.findViewById(R.id.appraisal_confirm_btn);
        setContentView(view);
    }

    public void setContent(String title, String hint) {
        titleView.setText(title);
        inputEdit.setHint(hint);
    }

    public void setClearListener(View.OnClickListener listener) {
        clearButton.setOnClickListener(listener);
    }

    /**
     * Alias that delegates to setClearListener.
     */
    public void setOnClearListener(View.OnClickListener listener) {
        setClearListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Alias that delegates to setConfirmListener.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public String getInput() {
        // Trimmed, so whitespace-only input comes back as an empty string.
        return inputEdit.getText().toString().trim();
    }

    public void resetInput() {
        inputEdit.setText("");
    }
}
