package com.renreto.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds one padding page at each end: page 0 shows the last item and page count+1 shows the first,
 * so three items give pages 0 to 4.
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
        // Passes the wrapper position unmapped, unlike instantiateItem, which maps it to an item
        // index.
        wrappedAdapter.destroyItem(viewgroup, i, obj);
    }

    public int getCount()
    {
        return 2 + wrappedAdapter.getCount();
    }

    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        int j;
        if (i == 0)
        {
            // With an empty wrapped adapter this asks for item -1.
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
