/*
 * Stretches an ImageView given by setImageView by changing its layout height while the scroll view
 * sits at its top and the finger moves down, and animates it back to its resting height on
 * release. On the first downward move at scroll 0, the current height is saved and a
 * DampDistanceCalculator is built from the start point and that height. The calculator then turns
 * each finger distance into a new height. Without setImageView the view behaves as a plain
 * ScrollView.
 */
package com.renreto.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * ScrollView whose header image stretches (damped) when the page is pulled down at its top, and
 * springs back when let go.
 */
public class HDDampView extends ScrollView implements ValueAnimator.AnimatorUpdateListener {

    private ImageView imageView;
    /**
     * Resting height captured when a pull starts; the spring-back animates to it.
     */
    private int imageHeight;
    private float startY;
    /**
     * True from the first qualifying move until the computed height falls back to the resting
     * height or the finger lifts.
     */
    private boolean pulling = false;
    private DampDistanceCalculator calculator;

    public HDDampView(Context context) {
        super(context);
    }

    public HDDampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Height is changed through the layout params, so the content below the image is laid out
     * again.
     */
    private void setImageHeight(int height) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = height;
        imageView.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here as well, since a child that takes ACTION_DOWN keeps it from reaching
            // onTouchEvent.
            startY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (imageView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = ev.getY() - startY;
                if (!pulling) {
                    if (getScrollY() == 0 && distance > 0) {
                        pulling = true;
                        imageHeight = imageView.getHeight();
                        calculator = new DampDistanceCalculator(this, (int) startY, imageHeight, 0, 0);
                    } else {
                        // the pull counts from where the page reached its top
                        startY = ev.getY();
                    }
                }
                if (pulling) {
                    int height = calculator.computeOffset(distance);
                    // While above the resting height, the event is consumed so the ScrollView does
                    // not scroll at the same time.
                    if (height > imageHeight) {
                        setImageHeight(height);
                        return true;
                    }
                    // Back at or below rest: the exact height is restored, the pull ends and
                    // startY is re-based, so normal scrolling resumes and a new pull counts from
                    // here.
                    setImageHeight(imageHeight);
                    pulling = false;
                    startY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Animates from the stretched height back to the saved one, applied frame by
                    // frame in onAnimationUpdate; the up event is consumed, so super does not see
                    // it.
                    ValueAnimator animator = ValueAnimator.ofInt(imageView.getHeight(), imageHeight);
                    animator.setDuration(300);
                    animator.addUpdateListener(this);
                    animator.start();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        setImageHeight((Integer) animation.getAnimatedValue());
    }
}
