package com.renreto.app.view;

/**
 * college tab switch
 */
public interface CollegeTabSwitcher {
    /**
     * Called when the checked state of a Switch has changed.
     *
     * @param isChecked The new checked state of switchView.
     */
    public void onCheckedChanged(boolean isChecked);
}
