/*
 * Empties the nickname input of ClubWallActivity's nick dialog on click.
 */
package com.renreto.app.activity.club;

import android.text.TextUtils;
import android.view.View;

class ClubWallClearListener implements View.OnClickListener {

    final ClubWallActivity activity;

    ClubWallClearListener(ClubWallActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        String nick = activity.nickDialog.nameInput.getText().toString().trim();
        // Text that trims to empty, such as two spaces, is left in the field untouched.
        if (!TextUtils.isEmpty(nick)) {
            activity.nickDialog.nameInput.setText("");
        }
    }
}
