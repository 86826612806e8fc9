package com.renreto.app.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ReboundScrollView that reports its scroll position while the user drags and until a fling has
 * stopped (ScrollHandler polls every 5 ms), and calls the ReboundListener once a pulled edge has
 * sprung back.
 */
public class CADampScrollView extends ReboundScrollView {

    private static final int REBOUND_DURATION = 300;

    ReboundListener reboundListener;
    ScrollYListener scrollYListener;
    int lastScrollY;
    Handler scrollHandler = new ScrollHandler(this);

    public CADampScrollView(Context context) {
        super(context);
    }

    public CADampScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReboundListener(ReboundListener reboundListener) {
        this.reboundListener = reboundListener;
    }

    public void setScrollYListener(ScrollYListener scrollYListener) {
        this.scrollYListener = scrollYListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // the content is off its place while an edge is pulled
        boolean pulled = getChildCount() > 0 && getChildAt(0).getTop() != 0;
        boolean result = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // one polling chain at a time: a new move restarts it
            scrollHandler.removeMessages(0);
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
        }
        if (action == MotionEvent.ACTION_UP && pulled && reboundListener != null) {
            postDelayed(new DampRunnable(this), REBOUND_DURATION);
        }
        return result;
    }
}
