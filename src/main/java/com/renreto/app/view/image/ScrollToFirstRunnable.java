/*
 * Runnable, posted by the edge touch listener onto the UI thread, that moves the image pager to
 * item 0.
 */
package com.renreto.app.view.image;

class ScrollToFirstRunnable implements Runnable {
    /**
     * 边界滑动监听
     */
    final EdgeTouchListener touchListener;

    ScrollToFirstRunnable(EdgeTouchListener edgeTouchListener) {
        this.touchListener = edgeTouchListener;
    }

    @Override
    public void run() {
        touchListener.pager.setCurrentItem(0);
    }
}
