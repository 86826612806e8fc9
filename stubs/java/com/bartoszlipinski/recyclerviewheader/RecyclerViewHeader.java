// Stands in for bartoszlipinski's RecyclerViewHeader (com.bartoszlipinski.recyclerviewheader):
// a header laid over the top of a RecyclerView. attachTo() puts the list and the header into a
// FrameLayout in the list's place, makes room above the first row with an item decoration, keeps
// the header moving with the first row as the list scrolls, and passes drags that start on the
// header on to the list.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerView recycler;
    private boolean recyclerWantsTouch;

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates the layout into a new header. */
    public static RecyclerViewHeader fromXml(Context context, int layoutRes) {
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        View.inflate(context, layoutRes, header);
        return header;
    }

    /** Call after the list's LayoutManager is set. */
    public void attachTo(final RecyclerView recycler) {
        if (recycler.getLayoutManager() == null) {
            throw new IllegalStateException("Be sure to call RecyclerViewHeader.attachTo() after setting the LayoutManager.");
        }
        this.recycler = recycler;
        ViewGroup parent = (ViewGroup) recycler.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(recycler);
            ViewGroup.LayoutParams params = recycler.getLayoutParams();
            parent.removeViewAt(index);
            // The wrapper answers for the list, so a pull-to-refresh parent still sees whether
            // the list can scroll.
            FrameLayout wrapper = new FrameLayout(recycler.getContext()) {
                @Override
                public boolean canScrollVertically(int direction) {
                    return recycler.canScrollVertically(direction);
                }
            };
            wrapper.setId(View.generateViewId());
            recycler.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            wrapper.addView(recycler);
            wrapper.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            parent.addView(wrapper, index, params);
        }
        recycler.addItemDecoration(new HeaderItemDecoration(), 0);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateTranslation();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (recycler != null && h != oldh) {
            recycler.invalidateItemDecorations();
        }
    }

    /** The header follows the first item; with that item scrolled off, the header is too. */
    private void updateTranslation() {
        if (recycler == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
        RecyclerView.Adapter adapter = recycler.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            setTranslationY(0);
            return;
        }
        View first = layoutManager.findViewByPosition(0);
        float translation = first == null ? -getHeight() : layoutManager.getDecoratedTop(first);
        if (translation != getTranslationY()) {
            setTranslationY(translation);
        }
    }

    private boolean isFirstRow(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            return grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount()) == 0;
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return position < ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return position == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (recycler != null) {
            MotionEvent recyclerEvent = toRecycler(ev);
            recyclerWantsTouch = recycler.onInterceptTouchEvent(recyclerEvent);
            recyclerEvent.recycle();
        }
        return recyclerWantsTouch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerWantsTouch) {
            MotionEvent recyclerEvent = toRecycler(event);
            recycler.onTouchEvent(recyclerEvent);
            recyclerEvent.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The event in the list's coordinates (the header lies over the list's top). */
    private MotionEvent toRecycler(MotionEvent event) {
        MotionEvent copy = MotionEvent.obtain(event);
        copy.offsetLocation(getLeft() - recycler.getLeft(), getTop() + getTranslationY() - recycler.getTop());
        return copy;
    }

    private class HeaderItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, isFirstRow(view, parent) ? getMeasuredHeight() : 0, 0, 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            updateTranslation();
        }
    }
}
