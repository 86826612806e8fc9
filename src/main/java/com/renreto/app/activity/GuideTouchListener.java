package com.renreto.app.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves the guide on a leftward swipe of more than 50 pixels on the last page.
 */
class GuideTouchListener implements View.OnTouchListener {

    final GuideActivity activity;

    GuideTouchListener(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Every case returns false, so the pager still gets the touch.
            case MotionEvent.ACTION_DOWN:
                activity.touchStartX = (int) event.getX();
                return false;
            case MotionEvent.ACTION_UP:
                // a swipe to the left on the last page leaves the guide
                if ((activity.touchStartX - event.getX() > 50.0F) && (activity.viewPager.getCurrentItem() == activity.pageViews.size() - 1))
                    activity.startMain();
                return false;
        }
        return false;
    }
}
