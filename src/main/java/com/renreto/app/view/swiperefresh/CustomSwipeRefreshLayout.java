/*
 * Lets one listener handle both pull-down refresh and pull-up load more: setOnRefreshListener
 * registers the same object for both on the base layout.
 */
package com.renreto.app.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout with one listener for both refresh and load more.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Because the inherited onLoad defaults to onLoadMore, implementing onRefresh and onLoadMore
     * covers both calls.
     */
    public interface OnRefreshListener extends com.renreto.app.view.swiperefresh.OnRefreshListener,
            com.renreto.app.view.swiperefresh.OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Without this line the object would only refresh and never be asked to load more.
        setOnLoadListener(listener);
    }
}
