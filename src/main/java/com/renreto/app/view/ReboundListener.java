package com.renreto.app.view;

/**
 * Notified when a rebound happens.
 */
public interface ReboundListener {

    void onRebound();
}
