// Stands in for the wheel of com.hudong.common.ui.views.wheel (a repackaged android-spinnerwheel):
// a vertical wheel of the adapter's items with the current one in the middle. Dragging or
// flinging turns it and it settles on an item; tapping an item turns it there. A cyclic wheel
// wraps around its ends.
package com.hudong.common.ui.views.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import com.hudong.common.ui.views.wheel.adapters.WheelViewAdapter;

public class WheelVerticalView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 4;
    private static final int CYCLIC_FLING_LIMIT = 0x7FFFFFF;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;
    private int currentItem;
    /** How far the items have moved up from the current item's rest position, in pixels. */
    private int scrollOffset;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private int lastScrollerY;
    private float downY;
    private float lastY;
    private boolean dragging;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#999999"));
        selectedPaint.setTextSize(textSize * 1.1f);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.parseColor("#333333"));
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        itemHeight = (int) (textSize * 2.4f);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    /**
     * This stub keeps no observer on the adapter, so changes to its items show only at the next
     * redraw, whereas the library's wheel registers a data set observer on the adapter and redraws
     * when notified.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        scroller.forceFinished(true);
        scrollOffset = 0;
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /** An index out of range is wrapped on a cyclic wheel and ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        scroller.forceFinished(true);
        scrollOffset = 0;
        // This stub has no changing listeners to tell about the new item, whereas the library's
        // wheel notifies its changing listeners with the old and new index.
        currentItem = index;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        int wrapped = index % count;
        return wrapped < 0 ? wrapped + count : wrapped;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Each item is drawn as text with the fixed paints set in the constructor, whereas the
     * library's wheel lays out and draws the item views its adapter supplies.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int range = visibleItems / 2 + 2;
        for (int i = -range; i <= range; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollOffset;
            boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
            Paint paint = selected ? selectedPaint : textPaint;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            canvas.drawText(text, 0, text.length(), centerX, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    /** Moves the items up by dy pixels (down when negative), stopping at the ends of a non-cyclic wheel. */
    private void scrollByPixels(int dy) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        scrollOffset += dy;
        int steps = scrollOffset / itemHeight;
        scrollOffset -= steps * itemHeight;
        int next = currentItem + steps;
        if (cyclic) {
            next = wrap(next, count);
        } else {
            if (next <= 0) {
                next = 0;
                scrollOffset = Math.max(scrollOffset, 0);
            }
            if (next >= count - 1) {
                next = count - 1;
                scrollOffset = Math.min(scrollOffset, 0);
            }
        }
        currentItem = next;
        invalidate();
    }

    private void startScroll(int distance, int duration) {
        scroller.forceFinished(true);
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, duration);
        postInvalidateOnAnimation();
    }

    /** Settles on the nearest item. */
    private void justify() {
        if (scrollOffset == 0) {
            return;
        }
        int distance = -scrollOffset;
        if (Math.abs(scrollOffset) > itemHeight / 2) {
            distance += scrollOffset > 0 ? itemHeight : -itemHeight;
        }
        startScroll(distance, 200);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollByPixels(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                justify();
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                downY = event.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    int dy = (int) (lastY - y);
                    if (dy != 0) {
                        scrollByPixels(dy);
                        lastY -= dy;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minimumVelocity) {
                        int min = cyclic ? -CYCLIC_FLING_LIMIT : -(currentItem * itemHeight + scrollOffset);
                        int max = cyclic ? CYCLIC_FLING_LIMIT
                                : (itemsCount() - 1 - currentItem) * itemHeight - scrollOffset;
                        scroller.forceFinished(true);
                        lastScrollerY = 0;
                        scroller.fling(0, 0, 0, -velocity, 0, 0, min, max);
                        postInvalidateOnAnimation();
                    } else {
                        justify();
                    }
                } else {
                    int items = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    if (items != 0) {
                        startScroll(items * itemHeight - scrollOffset, 300);
                    } else {
                        justify();
                    }
                    performClick();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                justify();
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
