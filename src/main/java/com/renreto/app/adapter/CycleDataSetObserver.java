package com.renreto.app.adapter;

import android.database.DataSetObserver;

/**
 * Forwards changes in the wrapped adapter so the wrapper's page count is recomputed.
 */
class CycleDataSetObserver extends DataSetObserver {
    final CycleViewPager pager;
    final CycleWrapperAdapter wrapper;

    CycleDataSetObserver(CycleWrapperAdapter wrapper, CycleViewPager pager)
    {
        this.pager = pager;
        this.wrapper = wrapper;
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
