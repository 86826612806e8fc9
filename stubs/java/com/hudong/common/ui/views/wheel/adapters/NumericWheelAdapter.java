// Stands in for the wheel of com.hudong.common.ui.views.wheel (a repackaged android-spinnerwheel):
// wheel items for the whole numbers from minValue to maxValue.
package com.hudong.common.ui.views.wheel.adapters;

import android.content.Context;

public class NumericWheelAdapter implements WheelViewAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return Integer.toString(minValue + index);
    }
}
