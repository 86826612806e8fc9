/*
 * Advances ImageCycleView's pager by one page per run, and does nothing while indicatorViews is
 * null.
 */
package com.renreto.app.view;

class AutoScrollRunnable implements Runnable {
        final ImageCycleView cycleView;

    AutoScrollRunnable(ImageCycleView cycleView) {
        this.cycleView = cycleView;
    }

    public void run() {
        if (null != cycleView.indicatorViews) {
            // With 3 indicators, pages 1 to 3 are real; from 3 the index becomes 4, which equals
            // length+1, so it wraps to 1.
            if ((++cycleView.currentIndex) == cycleView.indicatorViews.length + 1) {
                cycleView.currentIndex = 1;
            }
            cycleView.viewPager.setCurrentItem(cycleView.currentIndex);
        }
    }
    }
