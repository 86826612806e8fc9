/*
 * ScrollView that lets its single child be dragged past the top or bottom edge at half the
 * finger's distance, then animates it back on release. dispatchTouchEvent reads the edge state on
 * down, shifts the child's layout while moving and restores originalRect on up, and it always
 * passes the event on to normal scrolling. onLayout refreshes originalRect, so it holds the
 * child's resting bounds.
 */
package com.renreto.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ReboundScrollView extends ScrollView {

    private View contentView;// 子View
    private Rect originalRect = new Rect();// 用于记录正常的布局位置
    private float touchStartY;
    private boolean atTop = false, atBottom = false, moved = false;

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context) {
        super(context);
    }

    /**
     * 判断是否滚动到顶部
     */
    private boolean isAtTop() {
        // Also true whenever the child is shorter than the visible height plus the scroll offset.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * 判断是否滚动到底部
     */
    private boolean isAtBottom() {
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no child from inflation there is nothing to stretch, so events go straight to
        // ScrollView.
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                atTop = isAtTop();
                atBottom = isAtBottom();
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves in mid-content only re-sample the edges and the start point, so the
                // overscroll distance is measured from where an edge was reached, not from the
                // down event.
                if (!atTop && !atBottom){
                    touchStartY = ev.getY();// 重新记录起始Y坐标
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                    break;
                }

                int deltaY = (int) (ev.getY() - touchStartY);// 滑动距离

                int upTop = 0, upBottom = 0;
                boolean needMove = false;// 是否需要移动布局

                // Moves the child only when pulling away from the edge it reached, or in either
                // direction when both edges hold. Example: a deltaY of 60 at the top shifts it
                // down 30 px.
                if (atTop && deltaY > 0 || atBottom && deltaY < 0 || (atBottom && atTop)) {
                    needMove = true;

                    upTop = (int) (deltaY * 0.5f);
                    upBottom = (int) (deltaY * 0.5f);
                }

                if (needMove) {
                    // 移动布局
                    contentView.layout(originalRect.left, originalRect.top + upTop, originalRect.right, originalRect.bottom + upBottom);
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // The layout snaps back to originalRect at once while a 300 ms translate
                    // animation plays over it.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
                    animation.setDuration(300);
                    contentView.startAnimation(animation);
                    contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);

                    // Clearing the flags makes the next gesture start fresh.
                    atTop = false;
                    atBottom = false;
                    moved = false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (contentView != null)
            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }

}
