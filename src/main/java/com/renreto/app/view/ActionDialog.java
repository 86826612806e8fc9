/*
 * Builds a dialog from an inflated layout that holds a hint, a text field, a close image and a
 * confirm button, and lets callers replace the click handlers on the close image and the confirm
 * button. The constructor inflates and installs the view at once, so every field is set before any
 * setter can be called.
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

public class ActionDialog extends Dialog {

    private Context context;
    public EditText nameInput;
    /**
     * The same input as nameInput, under the names its callers use.
     */
    public EditText editText, input;
    ImageView closeButton;
    private TextView hintText;
    private Button confirmButton;

    public ActionDialog(Context context, int themResId) {
        super(context, themResId);
        this.context = context;
        buildView(context);
    }

    public void buildView(Context context) {
        View view = View.inflate(context, R.layout.dialog_appraisal_school_name, null);

        hintText = (TextView)view.findViewById(R.id.appraisal_hint);
        hintText.setText("创建一个只在当前社团使用的马甲名称");

        nameInput = editText = input = (EditText) view.findViewById(R.id.appraisal_text_input);
        nameInput.addTextChangedListener(new NameInputWatcher(this));

        closeButton = (ImageView) view.findViewById(R.id.dialog_appraisal_x);

        confirmButton = (Button) view.findViewById(R.id.appraisal_confirm_btn);
        // Until setConfirmListener replaces it, the confirm button only dismisses the dialog
        // through DialogDismissListener.
        confirmButton.setOnClickListener(new DialogDismissListener(this));

        setContentView(view);
    }

    public void setCloseListener(android.view.View.OnClickListener listener) {
        // buildView attaches no listener to the close image, so this is where one gets set.
        closeButton.setOnClickListener(listener);
    }

    public void setCancelListener(android.view.View.OnClickListener listener) {
        // Goes to the same target as setCloseListener, so both replace the single listener on the
        // close image.
        setCloseListener(listener);
    }

    public void setConfirmListener(android.view.View.OnClickListener listener) {
        this.confirmButton.setOnClickListener(listener);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
