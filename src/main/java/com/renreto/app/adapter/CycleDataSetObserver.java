package com.renreto.app.adapter;

import android.database.DataSetObserver;

/**
 * Forwards changes in the wrapped adapter so the wrapper's page count is recomputed.
 */
class CycleDataSetObserver extends DataSetObserver {
    final CycleViewPager pager;
    final CycleWrapperAdapter wrapper;

    CycleDataSetObserver(CycleWrapperAdapter cyclewrapperadapter, CycleViewPager cycleviewpager)
    {
        pager = cycleviewpager;
        wrapper = cyclewrapperadapter;
    }

    public void onChanged()
    {
        wrapper.notifyDataSetChanged();
    }

    public void onInvalidated()
    {
        wrapper.notifyDataSetChanged();
    }
}
