/*
 * Moves the image pager to the next position and then refreshes its adapter. The timer task posts
 * it to the UI thread.
 */
package com.renreto.app.view.image;

class AutoScrollRunnable implements Runnable {
    /**
     * AutoScrollTask
     */
    final AutoScrollTask task;

    AutoScrollRunnable(AutoScrollTask autoScrollTask) {
        this.task = autoScrollTask;
    }

    @Override
    public void run() {
        task.pager.setCurrentItem(task.pager.getCurrentItem() + 1);
        task.pager.imagePagerAdapter.notifyDataSetChanged();
    }
}
