package com.renreto.app.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the input hides the soft keyboard; the touch itself is not consumed.
 */
class FeedbackTouchListener implements View.OnTouchListener {

    final FeedbackFragment fragment;

    FeedbackTouchListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.inputMethodManager.hideSoftInputFromWindow(fragment.feedbackInput.getWindowToken(), 0);
        return false;
    }
}
