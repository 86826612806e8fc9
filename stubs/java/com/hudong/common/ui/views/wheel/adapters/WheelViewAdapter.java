// Stands in for the wheel of com.hudong.common.ui.views.wheel (a repackaged android-spinnerwheel):
// the items a WheelVerticalView shows.
package com.hudong.common.ui.views.wheel.adapters;

public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
