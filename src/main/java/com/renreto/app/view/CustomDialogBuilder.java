/*
 * Builds a standard dialog from one inflated layout whose optional parts all start hidden. Calls
 * must go in this order: constructor, build, any setters, then show. Setters write into views that
 * exist only after build. Setters also only record flags, which updateViews reads at show time to
 * choose what becomes visible and how the buttons are styled.
 */
package com.renreto.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renreto.app.R;

public class CustomDialogBuilder {
    private Context context;

    Dialog dialog;

    private Display display;

    private LinearLayout rootLayout;

    private TextView titleView;

    private TextView messageView;

    private EditText inputView;

    private LinearLayout customViewContainer;

    private ImageView iconView;

    private Button negativeButton;

    private Button positiveButton;

    private ImageView dividerView;


    /**
     * Presence flags set by the setters and read by updateViews when the dialog is shown.
     */
    private boolean hasTitle = false;

    private boolean hasMessage = false;

    private boolean hasInput = false;

    private boolean hasCustomView = false;

    private boolean hasPositive = false;

    private boolean hasNegative = false;


    public CustomDialogBuilder(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
    }

    /**
     * 更新各组件状态
     */
    private void updateViews() {
        // With neither a title nor a message, the title view falls back to a default prompt text,
        // so something still heads the dialog.
        if (!hasTitle && !hasMessage) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasInput) {
            inputView.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }
        if (hasCustomView) {
            customViewContainer.setVisibility(View.VISIBLE);
            // A custom view takes the icon's place rather than sitting beside it.
            iconView.setVisibility(View.GONE);
        }
        // With no button set, a lone positive button with default text and the single-button
        // background is shown, so the dialog still offers a button.
        if (!hasPositive && !hasNegative) {
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.btn_selector);
            positiveButton.setOnClickListener(new BuilderDismissClickListener(this));
        }

        // When both buttons are set, they get the left and right backgrounds and the divider is
        // shown.
        if (hasPositive && hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.btn_left_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.btn_right_selector);
            dividerView.setVisibility(View.VISIBLE);
        }

        // A lone button of either kind uses the single-button background.
        if (hasPositive && !hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.btn_selector);
        }
        if (!hasPositive && hasNegative) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.btn_selector);
        }
    }

    public CustomDialogBuilder build() {
        // With a null parent, the layout's root params are not applied, which is why the width is
        // set on rootLayout after setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_standard, null);
        rootLayout = (LinearLayout) view.findViewById(R.id.layout_root);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        // Every optional part starts GONE; updateViews later reveals only what the flags ask for.
        titleView.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.txt_dialog_message);
        messageView.setVisibility(View.GONE);
        inputView = (EditText) view.findViewById(R.id.txt_content);
        inputView.setVisibility(View.GONE);
        customViewContainer = (LinearLayout) view.findViewById(R.id.layout_custom);
        customViewContainer.setVisibility(View.GONE);
        iconView = (ImageView) view.findViewById(R.id.img_icon);
        negativeButton = (Button) view.findViewById(R.id.btn_nagative);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button) view.findViewById(R.id.btn_positive);
        positiveButton.setVisibility(View.GONE);
        dividerView = (ImageView) view.findViewById(R.id.img_divider);
        dividerView.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(view);
        // The width is 85 percent of the display width, truncated: a 1080 px display gives 918 px.
        // The height wraps its content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(params);
        return this;
    }

    public CustomDialogBuilder setCustomView(View view) {
        // A null view clears the flag and adds nothing; each non-null call appends another child
        // that fills the container.
        hasCustomView = true;
        if (view == null) {
            hasCustomView = false;
        } else {
            customViewContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return this;
    }

    public CustomDialogBuilder setTitle(String text) {
        hasTitle = true;
        // Only the exact empty string gets the placeholder title; any other text is used as given.
        if ("".equals(text)) {
            titleView.setText("标题");
        } else {
            titleView.setText(text);
        }
        return this;
    }

    public CustomDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        hasPositive = true;
        if ("".equals(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }
        // The wrapper runs the caller's listener and then dismisses the dialog.
        positiveButton.setOnClickListener(new DialogButtonClickListener(this, listener));
        return this;

    }

    public CustomDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        hasNegative = true;
        if ("".equals(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new WrappedClickListener(this, listener));
        return this;
    }


    public void show() {
        // updateViews must run first so that visibility and button styles reflect every setter
        // called so far.
        updateViews();
        dialog.show();
    }

}
