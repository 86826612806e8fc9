/*
 * Empties the nickname field of the settings screen's nickname dialog on click; a field that trims
 * to empty, such as "  ", is left as is.
 */
package com.renreto.app.activity.club;

import android.text.TextUtils;
import android.view.View;

class NickClearClickListener implements View.OnClickListener {

    final ClubSettingActivity activity;

    NickClearClickListener(ClubSettingActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        String nick = activity.nicknameDialog.nameInput.getText().toString().trim();
        if (!TextUtils.isEmpty(nick)) {
            activity.nicknameDialog.nameInput.setText("");
        }
    }
}
