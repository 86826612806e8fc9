package com.renreto.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Description: 支持循环滚动的ViewPager
 */
public class CycleViewPager extends ViewPager {

    /**
     * Wraps the user's adapter so that pages can cycle.
     */
    CycleWrapperAdapter loopAdapter;

    public CycleViewPager(Context context) {
        super(context);
        // installs the cycling listener wrapper even without a user listener
        setOnPageChangeListener(null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // installs the cycling listener wrapper even without a user listener
        setOnPageChangeListener(null);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Each call replaces the wrapper, so the listener and the pager always refer to the
        // current adapter.
        loopAdapter = new CycleWrapperAdapter(this, adapter);
        super.setAdapter(loopAdapter);
        // Starts at index 1 rather than 0, which leaves a page before the first real one to scroll
        // back into.
        setCurrentItem(1);
    }

    // wraps the given listener in the cycling listener
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(new CyclePageChangeListener(this, listener));
    }



}
