package com.renreto.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds one padding page at each end: page 0 shows the last item and page count+1 shows the first,
 * so three items give pages 0 to 4 (and no items give no pages).
 */
class CycleWrapperAdapter extends PagerAdapter {
    final CycleViewPager pager;
    private PagerAdapter wrappedAdapter;

    public CycleWrapperAdapter(CycleViewPager cycleviewpager, PagerAdapter pageradapter)
    {
        pager = cycleviewpager;
        wrappedAdapter = pageradapter;
        pageradapter.registerDataSetObserver(new CycleDataSetObserver(this, cycleviewpager));
    }

    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        // Maps the wrapper position to an item index, as instantiateItem does.
        int j = i == 0 ? wrappedAdapter.getCount() - 1 : (i == 1 + wrappedAdapter.getCount() ? 0 : i - 1);
        wrappedAdapter.destroyItem(viewgroup, j, obj);
    }

    public int getCount()
    {
        // No items give no pages, not two padding pages around nothing.
        return wrappedAdapter.getCount() == 0 ? 0 : 2 + wrappedAdapter.getCount();
    }

    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        int j;
        if (i == 0)
        {
            j = -1 + wrappedAdapter.getCount();
        } else
        if (i == 1 + wrappedAdapter.getCount())
        {
            j = 0;
        } else
        {
            j = i - 1;
        }
        return wrappedAdapter.instantiateItem(viewgroup, j);
    }

    public boolean isViewFromObject(View view, Object obj)
    {
        return wrappedAdapter.isViewFromObject(view, obj);
    }

}
