package com.renreto.app.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Pull down to refresh (the support library's layout) plus pull up at the end of the list to load
 * more. The mode says which of the two the user can do; setLoadNoFull(true) also allows loading
 * when the list does not fill the screen. The listeners call setRefreshing(false) /
 * setLoading(false) when their request is done.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public enum Mode {
        BOTH, PULL_FROM_START, PULL_FROM_END
    }

    public interface OnRefreshListener extends com.renreto.app.view.swiperefresh.OnRefreshListener {
    }

    public interface OnLoadListener extends com.renreto.app.view.swiperefresh.OnLoadListener {
    }

    private Mode mode = Mode.BOTH;
    private com.renreto.app.view.swiperefresh.OnLoadListener loadListener;
    private boolean loading = false;
    private boolean loadNoFull = false;
    private final int touchSlop;
    private float downY;
    /** the support layout's spinner, which it brings to the front while it shows */
    private final View circle;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        circle = getChildAt(0);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(com.renreto.app.view.swiperefresh.OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : listener::onRefresh);
    }

    public void setOnLoadListener(com.renreto.app.view.swiperefresh.OnLoadListener listener) {
        this.loadListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadNoFull(boolean loadNoFull) {
        this.loadNoFull = loadNoFull;
    }

    /**
     * The list: the child that is not the support layout's own spinner.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != circle) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean canChildScrollUp() {
        // pulling down refreshes only in BOTH and PULL_FROM_START
        return mode == Mode.PULL_FROM_END || super.canChildScrollUp();
    }

    private boolean canLoad() {
        View target = getTarget();
        return mode != Mode.PULL_FROM_START && loadListener != null && !loading && !isRefreshing()
                && target != null && !target.canScrollVertically(1)
                && (loadNoFull || target.canScrollVertically(-1));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY - ev.getY() > touchSlop && canLoad()) {
                    loading = true;
                    loadListener.onLoad();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
