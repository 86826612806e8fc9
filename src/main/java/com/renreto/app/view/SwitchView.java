/*
 * Two-label toggle whose slider can be tapped, dragged or set from code; it rests against the left
 * edge when checked and the right edge when not. onLayout records the container and slider bounds
 * that the drag, snap and animation code read and write. SwitchTouchListener moves the slider,
 * snapToNearestSide picks a side, startSlideAnimation animates to it, and SwitchAnimationListener
 * commits the bounds and flips checked only when the state changed. setChecked skips the
 * animation.
 */
package com.renreto.app.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renreto.app.R;
import com.renreto.app.util.UserHelper;

/**
 * A switch is a two-state toggle switch widget that can select between two options.
 * 滑动选择开关
 */
public class SwitchView extends LinearLayout implements View.OnClickListener {
    /**
     * The listener under the name its callers use.
     */
    public interface OnCheckedChangeListener extends CollegeTabSwitcher {
    }

    private Context context;
    ImageView slider;
    TextView leftText;
    TextView rightText;
    private RelativeLayout sliderContainer;
    /**
     * Starts true, which matches the left-side label colors set in initViews.
     */
    boolean checked = true;
    /**
     * Current slider bounds, shared with the touch, animation and handler classes.
     */
    int sliderLeft, sliderTop, sliderRight, sliderBottom;
    /**
     * Container edges captured in onLayout; together with edgePadding they bound the slider's
     * travel.
     */
    int contentLeft, contentRight;
    CollegeTabSwitcher checkedChangeListener;
    /**
     * Tells SwitchAnimationListener whether the finished slide changes checked and fires the
     * listener.
     */
    boolean needNotify = false;
    int edgePadding = 0;
    private Animation slideAnimation;
    int slideDirection = 1; // 1: slide to the left, 2: slide to the right
    protected Handler handler = new SwitchHandler(this);

    public SwitchView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SwitchView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.context = context;
        initViews();
    }

    /**
     * Animate the slider towards the given state.
     */
    private void setCheckedAnimated(boolean checked) {
        // A slide to the current side still animates, so a partial drag snaps back, but it leaves
        // checked and the listener alone.
        if (this.checked != checked) {
            needNotify = true;
        } else {
            needNotify = false;
        }

        // Checked maps to direction 1, the left side, and unchecked maps to 2, the right side.
        slideDirection = checked ? 1 : 2;
        startSlideAnimation();
    }

    /**
     * initiating view and infration all views
     */
    private void initViews() {
        LayoutInflater infrater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = infrater.inflate(R.layout.switch_layout, this);
        // The inflated root is this switch, so a tap anywhere on it reaches onClick and toggles
        // it.
        view.setOnClickListener(this);
        sliderContainer= (RelativeLayout)view.findViewById(R.id.sliderContainer);
        leftText = (TextView) view.findViewById(R.id.switch_text1);
        rightText = (TextView) view.findViewById(R.id.switch_text2);
        updateTextColors();
        slider = (ImageView) view.findViewById(R.id.slider);
        slider.setClickable(false);
        slider.setOnTouchListener(new SwitchTouchListener(this));
    }

    /**
     * snap to nearest side when finished dragging
     */
    final void snapToNearestSide() {
        // Compares the slider center with half the container width. Example: for a container at
        // 0..200 and a slider at 80..130, the center is 105, which is over 100, so the slider
        // snaps right to unchecked.
        float centerOfContent = (float) ((contentRight - contentLeft) / 2.0);
        float centerOfSlider = sliderLeft + (float) ((sliderRight - sliderLeft) / 2.0);

        if (centerOfSlider <= centerOfContent) {
            setCheckedAnimated(true);
        } else {
            setCheckedAnimated(false);
        }
    }

    /**
     * Start the slide animation
     */
    private void startSlideAnimation() {
        slideAnimation = null;
        int slideDistance;

        if (slideDirection == 1) {
            // Distance from the slider's left to the padded left edge; the animation moves that
            // far left, and the listener then subtracts the same amount.
            slideDistance = sliderLeft - contentLeft - edgePadding;
            slideAnimation = new TranslateAnimation(0, -slideDistance, 0, 0);
        } else {
            // The gap to the padded right edge; afterwards the listener pins the slider to that
            // edge instead of adding the gap.
            slideDistance = contentRight - edgePadding - sliderRight;
            slideAnimation = new TranslateAnimation(0, slideDistance, 0, 0);
        }
        slideAnimation.setDuration(100);
        slideAnimation.setInterpolator(new LinearInterpolator());
        slideAnimation.setAnimationListener(new SwitchAnimationListener(this, slideDistance));
        slider.startAnimation(slideAnimation);
    }

    /**
     * update text color
     */
    final void updateTextColors() {
        if (checked) {
            leftText.setTextColor(Color.parseColor("#ffffff"));
            rightText.setTextColor(Color.parseColor("#03bf8d"));
        } else {
            rightText.setTextColor(Color.parseColor("#ffffff"));
            leftText.setTextColor(Color.parseColor("#03bf8d"));
        }
    }

    /**
     * layout slider
     */
    private void layoutSlider() {
        // Pins the slider inside edgePadding on the checked or unchecked side using its current
        // width, while top and bottom keep their stored values.
        if (checked) {
            sliderLeft = contentLeft + edgePadding;
            sliderRight = contentLeft + edgePadding + slider.getWidth();
        } else {
            sliderLeft = contentRight - edgePadding - slider.getWidth();
            sliderRight = contentRight - edgePadding;
        }
        slider.layout(sliderLeft, sliderTop, sliderRight, sliderBottom);
    }

    /**
     * set width of slider and switch
     *
     * @param switchContainerWidth width of switch in dp
     * @param sliderWidth          width of slider in dp
     */
    public void setSliderWidths(int switchContainerWidth, int sliderWidth) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) slider.getLayoutParams();
        // The new widths take effect on the next layout pass, and onLayout then refreshes the
        // stored bounds.
        lp.width = UserHelper.dp2px(context,sliderWidth);
        slider.setLayoutParams(lp);

        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) sliderContainer.getLayoutParams();
        llp.width = UserHelper.dp2px(context,switchContainerWidth);
        sliderContainer.setLayoutParams(llp);
    }

    public void setSize(int switchContainerWidth, int sliderWidth) {
        setSliderWidths(switchContainerWidth, sliderWidth);
    }

    /**
     * set labels which are displayed on the switch
     */
    public void setLabels(String onLabel, String offLabel) {
        leftText.setText(onLabel);
        rightText.setText(offLabel);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        if (v == SwitchView.this) {
            setCheckedAnimated(!checked);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after every layout pass and overwrites the stored bounds with where the views
        // actually are.
        super.onLayout(changed, l, t, r, b);
        // Stores the content bounds
        contentLeft = sliderContainer.getLeft();
        contentRight = sliderContainer.getRight();
        // Stores the slider bounds
        sliderLeft = slider.getLeft();
        sliderTop = slider.getTop();
        sliderRight = slider.getRight();
        sliderBottom = slider.getBottom();
    }

    public void setChecked(boolean isChecked) {
        // Unlike a tap or a drag, this changes checked at once, notifies the listener and
        // repositions the slider without animation; setting the current value does nothing.
        if (checked != isChecked) {
            checked = isChecked;

            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(checked);
            }

            layoutSlider();
        }
    }

    /**
     * Accepts any CollegeTabSwitcher, so OnCheckedChangeListener implementations fit too; null
     * turns notifications off.
     */
    public void setOnCheckedChangeListener(CollegeTabSwitcher listener) {
        this.checkedChangeListener = listener;
    }
}
