/*
 * Callback pair for moving to the next or the previous item.
 */
package com.renreto.app.view;

public interface VisibilityListener {
    public void onNext();
    public void onPrevious();
}
