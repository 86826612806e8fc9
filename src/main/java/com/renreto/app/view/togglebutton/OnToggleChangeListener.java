package com.renreto.app.view.togglebutton;

/**
 * Called when the user switches a ToggleButton.
 */
public interface OnToggleChangeListener {
    void onToggle(boolean on);
}
