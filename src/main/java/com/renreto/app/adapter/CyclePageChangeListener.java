/*
 * Makes a pager loop by jumping from the edge pages to their inner counterparts once scrolling
 * stops. Each callback is first forwarded to the optional delegate. onPageSelected records the
 * current page, and the idle state then reads it to decide the jump.
 */
package com.renreto.app.adapter;

import android.support.v4.view.ViewPager;

class CyclePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    private int currentPage;
    private ViewPager.OnPageChangeListener delegate;
    final CycleViewPager pager;

    public CyclePageChangeListener(CycleViewPager pager, ViewPager.OnPageChangeListener delegate)
    {
        this.pager = pager;
        this.delegate = delegate;
    }

    public void onPageScrollStateChanged(int state)
    {
        if (delegate != null)
        {
            delegate.onPageScrollStateChanged(state);
        }
        // Jumping only when idle avoids interrupting a drag or settle animation.
        switch (state)
        {
        default:
            return;

        case ViewPager.SCROLL_STATE_IDLE:
            // With a count of 5, settling on page 4 jumps to page 1 and settling on page 0 jumps
            // to page 3. Passing false skips the animation, so the swap is not visible.
            if (currentPage == pager.loopAdapter.getCount() - 1)
            {
                pager.setCurrentItem(1, false);
            } else
            if (currentPage == 0)
            {
                pager.setCurrentItem(pager.loopAdapter.getCount() - 2, false);
                return;
            }
            break;
        }
    }

    public void onPageScrolled(int position, float perc, int offset)
    {
        if (delegate != null)
        {
            delegate.onPageScrolled(position, perc, offset);
        }
    }

    public void onPageSelected(int position)
    {
        // Recorded before the delegate is called, so the next idle state acts on the page selected
        // last.
        currentPage = position;
        if (delegate != null)
        {
            delegate.onPageSelected(position);
        }
    }

    
}
