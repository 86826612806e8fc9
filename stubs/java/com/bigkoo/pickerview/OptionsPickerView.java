// Stands in for Android-PickerView 2.x (com.bigkoo.pickerview): a panel at the bottom of the
// activity's screen with 取消/确定 over a wheel of options. 确定 reports the chosen index to the
// OnOptionsSelectListener; a cancelable picker also closes on a tap outside the panel.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hudong.common.ui.views.wheel.WheelVerticalView;
import com.hudong.common.ui.views.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private static final int VISIBLE_ITEMS = 7;

    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final WheelVerticalView wheel;
    private OnOptionsSelectListener optionsSelectListener;
    private boolean cancelable;

    public OptionsPickerView(Context context) {
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        float density = context.getResources().getDisplayMetrics().density;

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#f5f5f5"));
        TextView cancelButton = barButton(context, "取消", density);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submitButton = barButton(context, "确定", density);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    // The stub has a single wheel, so the second and third indices are always 0;
                    // the library reports the positions of its second and third wheels when those
                    // are set up.
                    optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0);
                }
                dismiss();
            }
        });
        View space = new View(context);
        bar.addView(cancelButton);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submitButton);
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        wheel = new WheelVerticalView(context);
        wheel.setVisibleItems(VISIBLE_ITEMS);
        panel.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView barButton(Context context, String text, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#057dff"));
        int padding = (int) (14 * density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public void setPicker(ArrayList<String> optionsItems) {
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(wheel.getContext(),
                optionsItems.toArray(new String[optionsItems.size()])));
    }

    public void setSelectOptions(int option1) {
        wheel.setCurrentItem(option1);
    }

    public void setCyclic(boolean cyclic) {
        wheel.setCyclic(cyclic);
    }

    public void setCancelable(boolean isCancelable) {
        this.cancelable = isCancelable;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void show() {
        if (rootView.getParent() == null) {
            decorView.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        decorView.removeView(rootView);
    }
}
