package com.renreto.app.activity;

import android.support.v4.view.ViewPager;

/**
 * Records the position while the last guide page is being scrolled.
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
        if (position == activity.pageViews.size() - 1) {
            // This stores a page index in touchStartY.
            activity.touchStartY = position;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }
}
