/*
 * Volley error callback for the save request of the autocomplete settings screen. Any network or
 * server error only shows a retry toast that names the edited item, and the screen stays open.
 */
package com.renreto.app.activity.settings;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renreto.app.util.ToastUtil;

class SaveErrorListener implements Response.ErrorListener {
    final SettingsEditSingleTextAutocompleteActivity activity;

    SaveErrorListener(SettingsEditSingleTextAutocompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.showToast(activity.activity, "修改" + activity.itemName + "出错，请稍候重试");

    }
}
