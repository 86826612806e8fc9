/*
 * A switch drawn from an offset that runs from 0 (off) to 1 (on). A tap flips toggleOn, animates
 * the offset for 200 ms through this view's own update callback, and then tells the listener.
 * turnOn and turnOff jump the offset without animating or notifying. Colours, border width and
 * whether to animate come from XML attributes. The default size is 50 by 30 dp.
 */
package com.renreto.app.view.togglebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renreto.app.R;

/**
 * On/off switch: a rounded track with a round spot that slides to the right when on. A tap
 * switches it and tells the OnToggleChangeListener; turnOn/turnOff only show a state (e.g. the one
 * loaded from the server) without telling the listener.
 */
public class ToggleButton extends View implements View.OnClickListener, ValueAnimator.AnimatorUpdateListener {

    private int onColor = Color.parseColor("#4ebb7f");
    private int offColor = Color.parseColor("#ffffff");
    private int offBorderColor = Color.parseColor("#dadbda");
    private int spotColor = Color.parseColor("#ffffff");
    private int borderWidth;
    private boolean animate = true;

    private boolean toggleOn = false;
    /**
     * 0 = off position, 1 = on position
     */
    private float offset = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnToggleChangeListener listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default border is 2 dp, truncated to whole pixels; for example, 4 px at xhdpi.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
            onColor = a.getColor(R.styleable.ToggleButton_onColor, onColor);
            offColor = a.getColor(R.styleable.ToggleButton_offColor, offColor);
            offBorderColor = a.getColor(R.styleable.ToggleButton_offBorderColor, offBorderColor);
            spotColor = a.getColor(R.styleable.ToggleButton_spotColor, spotColor);
            borderWidth = a.getDimensionPixelSize(R.styleable.ToggleButton_borderWidth, borderWidth);
            animate = a.getBoolean(R.styleable.ToggleButton_animate, animate);
            // The TypedArray must not be read after it is recycled.
            a.recycle();
        }
        setOnClickListener(this);
    }

    public void setOnToggleChangeListener(OnToggleChangeListener listener) {
        this.listener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void turnOn() {
        setToggle(true, false);
    }

    public void turnOff() {
        setToggle(false, false);
    }

    private void setToggle(boolean on, boolean withAnimation) {
        toggleOn = on;
        // toggleOn changes at once, before any animation ends, so isToggleOn and the listener
        // already see the new state.
        float target = on ? 1 : 0;
        if (withAnimation && animate) {
            // The animation starts from the current offset, so a tap in mid-slide moves the spot
            // on from where it is.
            ValueAnimator animator = ValueAnimator.ofFloat(offset, target);
            animator.setDuration(200);
            animator.addUpdateListener(this);
            animator.start();
        } else {
            offset = target;
            invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        setToggle(!toggleOn, true);
        if (listener != null) {
            // Called right after the animation starts, not when it ends.
            listener.onToggle(toggleOn);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        offset = (Float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        // resolveSize keeps the default under UNSPECIFIED, takes the smaller of the default and
        // the limit under AT_MOST, and uses the given size under EXACTLY; for example, 100 by 60
        // px at xhdpi with no limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Each channel is interpolated linearly and alpha is dropped, giving an opaque colour; for
     * example, the red channel between offBorderColor and onColor at 0.5 is 218 + (78 - 218) * 0.5
     * = 148.
     */
    private int blend(int from, int to, float fraction) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.rgb(r, g, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        // track: border colour when off, fills with onColor towards on
        rect.set(0, 0, width, height);
        paint.setColor(blend(offBorderColor, onColor, offset));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The white fill's inset shrinks from borderWidth to 0 as the switch turns on, so at 1 the
        // track is solid. With a 4 px border at offset 0.5 the inset is 2 px.
        float inner = borderWidth * (1 - offset);
        if (inner > 0) {
            rect.set(inner, inner, width - inner, height - inner);
            paint.setColor(offColor);
            canvas.drawRoundRect(rect, radius - inner, radius - inner, paint);
        }
        // spot
        float spotRadius = radius - borderWidth;
        // The centre moves from radius to width - radius; in a 100 by 60 px view it goes from 30
        // to 70 and sits at 50 at offset 0.5.
        float cx = radius + (width - 2 * radius) * offset;
        paint.setColor(spotColor);
        canvas.drawCircle(cx, radius, spotRadius, paint);
    }
}
