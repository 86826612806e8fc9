/*
 * Inflates dialog_loading_progress in onCreate and sets its message text; the theme given to the
 * constructor styles the window, and the caller shows and dismisses it.
 */
package com.renreto.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.renreto.app.R;

/**
 * Spinner with "加载中..." while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_progress);
        ((TextView) findViewById(R.id.txt_loading_message)).setText("加载中...");
    }
}
