/*
 * Page listener for the guide pager that writes into GuideActivity.lastPageIndex. Of its three
 * callbacks, only onPageScrolled has a body.
 */
package com.renreto.app.activity;

import android.support.v4.view.ViewPager;

/**
 * Records the last page's index while that page is being scrolled.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page currently on screen, so this matches only while the final
        // page is shown or dragged. With 4 pages, only 3 is ever stored.
        if (position == activity.pageViews.size() - 1) {
            activity.lastPageIndex = position;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }
}
