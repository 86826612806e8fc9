/*
 * Runnable that forwards to the owning CADampScrollView's reboundListener, which must be set
 * before it runs.
 */
package com.renreto.app.view;

class DampRunnable implements Runnable {

    final CADampScrollView owner;

    DampRunnable(final CADampScrollView owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reboundListener.onRebound();
    }
}
