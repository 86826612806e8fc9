/*
 * Callback with no arguments, for reacting to a single action.
 */
package com.renreto.app.view;

public interface ActionListener {
    public void onAction();
}
