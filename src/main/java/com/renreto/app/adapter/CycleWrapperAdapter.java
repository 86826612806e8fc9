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

    public CycleWrapperAdapter(CycleViewPager pager, PagerAdapter wrappedAdapter)
    {
        this.pager = pager;
        this.wrappedAdapter = wrappedAdapter;
        wrappedAdapter.registerDataSetObserver(new CycleDataSetObserver(this, pager));
    }

    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Maps the wrapper position to an item index, as instantiateItem does.
        int index = position == 0 ? wrappedAdapter.getCount() - 1 : (position == wrappedAdapter.getCount() + 1 ? 0 : position - 1);
        wrappedAdapter.destroyItem(container, index, object);
    }

    public int getCount()
    {
        // No items give no pages, not two padding pages around nothing.
        return wrappedAdapter.getCount() == 0 ? 0 : wrappedAdapter.getCount() + 2;
    }

    public Object instantiateItem(ViewGroup container, int position)
    {
        int index;
        if (position == 0)
        {
            index = wrappedAdapter.getCount() - 1;
        } else
        if (position == wrappedAdapter.getCount() + 1)
        {
            index = 0;
        } else
        {
            index = position - 1;
        }
        return wrappedAdapter.instantiateItem(container, index);
    }

    public boolean isViewFromObject(View view, Object object)
    {
        return wrappedAdapter.isViewFromObject(view, object);
    }

}
