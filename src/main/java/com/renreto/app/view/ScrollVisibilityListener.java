/*
 * RecyclerView scroll listener that sends each step larger than threshold to onScrollDown when dy
 * is positive or to onScrollUp when dy is negative.
 */
package com.renreto.app.view;

import android.support.v7.widget.RecyclerView;

abstract class ScrollVisibilityListener extends RecyclerView.OnScrollListener {

    private int threshold;

    abstract void onScrollUp();

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    abstract void onScrollDown();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // threshold starts at 0, so any nonzero step counts until setThreshold is called.
        boolean needHandle = Math.abs(dy) > threshold;
        if (needHandle) {
            if (dy > 0) {
                onScrollDown();
            } else {
                onScrollUp();
            }
        }
    }
}
