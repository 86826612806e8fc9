/*
 * EditCallback whose onComplete refreshes SettingsDetailActivity after a wheel-picked value has
 * been submitted. It writes the value into the gender or school year row, hides the wheel
 * container, reloads the stored user into the activity and makes the back bar clickable again. It
 * reads the activity's itemKey, itemValue and wheelView, so those must still hold the edit's
 * values when it runs.
 */
package com.renreto.app.activity.settings;

import android.text.TextUtils;
import android.view.View;

import com.hudong.common.ui.views.wheel.adapters.ArrayWheelAdapter;
import com.hudong.common.ui.views.wheel.adapters.WheelViewAdapter;
import com.renreto.app.R;
import com.renreto.app.util.EditCallback;
import com.renreto.app.util.UserHelper;

class WheelPickerConfirmListener implements EditCallback {
    final SettingsDetailActivity detailActivity;
    final WheelViewAdapter wheelPicker;

    WheelPickerConfirmListener(SettingsDetailActivity detailActivity, WheelViewAdapter wheelPicker) {
        this.detailActivity = detailActivity;
        this.wheelPicker = wheelPicker;
    }

    @Override
    public void onComplete() {
        if (TextUtils.equals(detailActivity.itemKey, "gender")) {
            // The gender text is read back from the adapter at the wheel's current position, which
            // only an ArrayWheelAdapter supports; with any other adapter the gender row is left
            // unchanged.
            if (wheelPicker instanceof ArrayWheelAdapter) {
                String genderValue = ((ArrayWheelAdapter) wheelPicker).getItemText(detailActivity.wheelView.getCurrentItem()).toString();
                detailActivity.genderView.setText(genderValue);
            }
        } else if (TextUtils.equals(detailActivity.itemKey, "school_year")) {
            // School year shows itemValue with the 年 suffix appended, rather than text from the
            // wheel adapter.
            detailActivity.schoolYearView.setText(detailActivity.itemValue + "年");
        }
        // The visibility check means a repeated call leaves the container hidden without further
        // changes.
        if (detailActivity.wheelContainer.getVisibility() == View.VISIBLE) {
            detailActivity.wheelContainer.setVisibility(View.GONE);
        }
        // Every key, not only gender and school_year, reaches this step and the next, so the
        // activity's userInfo is refreshed from storage after any edit.
        detailActivity.userInfo = UserHelper.loadUserInfo();
        // Looked up by id on each call; makes bar_back respond to taps again once the edit has
        // finished.
        detailActivity.findViewById(R.id.bar_back).setClickable(true);
    }
}
