/*
 * Maps the switcher's checked state to the activity's gender value: 1 when selected, 2 otherwise.
 */
package com.renreto.app.activity;

import com.renreto.app.view.CollegeTabSwitcher;

class GenderChangeListener implements CollegeTabSwitcher {
    final PerfectInfoActivity activity;

    GenderChangeListener(PerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean isSelected) {
        activity.gender = isSelected ? 1 : 2;
    }
}
