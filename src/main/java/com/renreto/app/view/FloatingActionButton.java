/*
 * Draws itself as an oval whose colour follows the enabled and pressed states, sized by type, with
 * optional elevation, all read from XML attributes at construction. Showing and hiding move it
 * down by its own height plus its bottom margin, through the parent's lower edge. show and hide
 * animate and act only on a change of state; toggle with force applies the move even when the
 * state is unchanged. attachToRecyclerView registers a FabScrollListener built around this button
 * with a 4 dp threshold.
 */
package com.renreto.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;

import com.renreto.app.R;

/**
 * Round action button floating over a list. Attached to a RecyclerView it slides out of sight
 * while the list scrolls down and comes back when it scrolls up.
 */
public class FloatingActionButton extends ImageButton {

    /**
     * Any other fab_type value gives the 40 dp size in onMeasure.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int ANIMATION_DURATION = 200;

    /**
     * The last requested state; it is set before a deferred move, so a repeated call before the
     * first layout does not queue another listener.
     */
    private boolean visible = true;
    /**
     * Defaults used when no attributes are given or an attribute is missing.
     */
    private int colorNormal = Color.parseColor("#2D9CDB");
    private int colorPressed = Color.parseColor("#2280B5");
    private int colorDisabled = Color.parseColor("#BDBDBD");
    private int type = TYPE_NORMAL;
    private boolean shadow = true;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton);
            colorNormal = a.getColor(R.styleable.FloatingActionButton_fab_colorNormal, colorNormal);
            colorPressed = a.getColor(R.styleable.FloatingActionButton_fab_colorPressed, colorPressed);
            colorDisabled = a.getColor(R.styleable.FloatingActionButton_fab_colorDisabled, colorDisabled);
            type = a.getInt(R.styleable.FloatingActionButton_fab_type, TYPE_NORMAL);
            shadow = a.getBoolean(R.styleable.FloatingActionButton_fab_shadow, shadow);
            a.recycle();
        }
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so disabled beats pressed and the
        // empty set is the fallback; reordering these changes the look.
        background.addState(new int[]{-android.R.attr.state_enabled}, createCircle(colorDisabled));
        background.addState(new int[]{android.R.attr.state_pressed}, createCircle(colorPressed));
        background.addState(new int[]{}, createCircle(colorNormal));
        setBackgroundDrawable(background);
        if (shadow) {
            setElevation(dp(6));
        }
    }

    private ShapeDrawable createCircle(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs: always square, 56 dp for the normal type and 40 dp
        // otherwise.
        int size = dp(type == TYPE_NORMAL ? 56 : 40);
        setMeasuredDimension(size, size);
    }

    public void show() {
        toggle(true, true, false);
    }

    public void hide() {
        toggle(false, true, false);
    }

    /**
     * Slides the button in or out below its parent's bottom edge. Before the first layout the
     * move waits for the next draw (FabPreDrawListener).
     */
    void toggle(final boolean visible, final boolean animate, boolean force) {
        // Acts only on a change of state, unless force is set.
        if (this.visible != visible || force) {
            this.visible = visible;
            int height = getHeight();
            // Height 0 means no layout yet, so the hidden offset cannot be computed and the move
            // waits for a pre-draw listener with the same arguments. When forced, or when the
            // observer is dead, the move goes ahead with height 0.
            if (height == 0 && !force) {
                ViewTreeObserver vto = getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(new FabPreDrawListener(this, visible, animate));
                    return;
                }
            }
            int marginBottom = 0;
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                marginBottom = ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
            }
            // A 56 dp button at density 2 (112 px) with a 16 px margin moves down 128 px to hide;
            // visible means translation 0.
            int translationY = visible ? 0 : height + marginBottom;
            if (animate) {
                // The property animation starts from the current translation, so reversing halfway
                // continues from where the button stands.
                animate().setInterpolator(new AccelerateDecelerateInterpolator())
                        .setDuration(ANIMATION_DURATION).translationY(translationY);
            } else {
                setTranslationY(translationY);
            }
        }
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        FabScrollListener scrollListener = new FabScrollListener(this);
        // Threshold in pixels for 4 dp.
        scrollListener.setThreshold(dp(4));
        recyclerView.addOnScrollListener(scrollListener);
    }
}
