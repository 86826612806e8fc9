/*
 * Keeps ImageCycleView's indicators and currentIndex in step with the pager. Pages 0 and length+1
 * are skipped as edge pages around the real ones. Auto-cycling restarts whenever scrolling
 * settles.
 */
package com.renreto.app.view;

import android.support.v4.view.ViewPager;

import com.renreto.app.R;

final class CyclePageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageCycleView cycleView;

    CyclePageChangeListener(ImageCycleView cycleView) {
        this.cycleView = cycleView;
    }

    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            cycleView.startImageCycle();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {
        if (position == 0 || position == cycleView.indicatorViews.length + 1) {
            return;
        }
        cycleView.currentIndex = position;
        // Pages are one-based against the indicator array: with 3 indicators, page 2 focuses
        // indicator 1 and blurs 0 and 2.
        int index = position - 1;
        cycleView.indicatorViews[index].setBackgroundResource(R.drawable.point_focused);
        for (int i = 0; i < cycleView.indicatorViews.length; i++) {
            if (index != i) {
                cycleView.indicatorViews[i]
                        .setBackgroundResource(R.drawable.point_blur);
            }
        }
    }
    }
