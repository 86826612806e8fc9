/*
 * Pauses ImageCycleView's auto-cycling on any touch action except ACTION_UP, which restarts it.
 */
package com.renreto.app.view;

import android.view.MotionEvent;
import android.view.View;

class CycleTouchListener implements View.OnTouchListener {
    final ImageCycleView cycleView;

    CycleTouchListener(ImageCycleView cycleView) {
        this.cycleView = cycleView;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                cycleView.startImageCycle();
                break;
            default:
                cycleView.stopImageCycle();
                break;
        }
        // Returning false leaves the event unconsumed, so the pager still handles the swipe.
        return false;
    }
}
