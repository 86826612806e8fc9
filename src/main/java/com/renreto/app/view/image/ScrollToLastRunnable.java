/*
 * Runnable posted by the edge touch listener that sets the image pager's current item to its view
 * count minus one.
 */
package com.renreto.app.view.image;

class ScrollToLastRunnable implements Runnable {
    /**
     * 边界滑动监听
     */
    final EdgeTouchListener touchListener;

    ScrollToLastRunnable(EdgeTouchListener edgeTouchListener) {
        this.touchListener = edgeTouchListener;
    }

    @Override
    public void run() {
        touchListener.pager
                .setCurrentItem(touchListener.pager.pageViews.size() - 1);
    }
}
