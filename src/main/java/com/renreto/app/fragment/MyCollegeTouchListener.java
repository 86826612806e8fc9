/*
 * Forwards each touch on its view to the fragment's view pager and reports the pager's dispatch
 * result as whether the touch was consumed.
 */
package com.renreto.app.fragment;

import android.view.MotionEvent;
import android.view.View;

class MyCollegeTouchListener implements View.OnTouchListener {

    final MyCollegeFragment fragment;

    MyCollegeTouchListener(MyCollegeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.viewPager.dispatchTouchEvent(event);
    }
}
