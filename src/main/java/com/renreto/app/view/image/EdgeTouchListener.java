/*
 * Records touch-down and touch-up X positions into the pager's shared fields and compares them on
 * every event. If up exceeds down while the pager is on item 0, it posts a jump to the last view's
 * index. If up is below down while the pager is on the last view's index, it posts a jump to item
 * 0.
 */
package com.renreto.app.view.image;

import android.view.MotionEvent;
import android.view.View;

/**
 * 边界滑动监听
 */
class EdgeTouchListener implements View.OnTouchListener {
    /**
     * ViewPager
     */
    final HDImgScroll pager;

    EdgeTouchListener(HDImgScroll hdImgScroll) {
        this.pager = hdImgScroll;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            pager.touchUpX = motionEvent.getX();
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            pager.touchDownX = motionEvent.getX();
        }

        if (pager.touchUpX > pager.touchDownX) {
            if (pager.getCurrentItem() == 0) {
                pager.activity.runOnUiThread(new ScrollToLastRunnable(this));
            }
            pager.touchDownX = 0;
            pager.touchUpX = 0;
        } else if (pager.touchUpX < pager.touchDownX) {
            if (pager.getCurrentItem() == pager.pageViews.size() - 1) {
                pager.activity.runOnUiThread(new ScrollToFirstRunnable(this));
            }
            pager.touchDownX = 0;
            pager.touchUpX = 0;
        }
        // Returning false lets the ViewPager still process the touch itself.
        return false;
    }


}
