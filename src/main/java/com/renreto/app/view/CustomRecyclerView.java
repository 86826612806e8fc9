/*
 * Builds a RecyclerView that stops intercepting touches once a gesture has moved horizontally more
 * than half the paging touch slop, so child views keep horizontal gestures. Movement is summed
 * from the last ACTION_DOWN, and the totals reset on every new down.
 */
package com.renreto.app.view;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 横向滑动超过阈值时不拦截触摸事件的RecyclerView
 */
public class CustomRecyclerView  extends RecyclerView {

    private int touchSlop;
    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public CustomRecyclerView(Context context) {
        super(context);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        ViewConfiguration viewConfig = ViewConfiguration.get(context);
        // The paging touch slop is already scaled for screen density.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfig);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                totalDy = 0;
                totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Absolute step sizes are added, so back-and-forth motion also counts toward the
                // limit.
                totalDx += Math.abs(x-lastX);
                totalDy += Math.abs(y-lastY);
                lastX = x;
                lastY = y;
                // touchSlop / 2 uses integer division, so a slop of 33 gives 16. Past that limit
                // every later move in the gesture returns false without reaching super.
                if(totalDx > (touchSlop / 2)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
