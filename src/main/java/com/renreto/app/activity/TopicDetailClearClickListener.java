/*
 * Click handler that empties the nickname dialog's input field on the topic detail screen.
 */
package com.renreto.app.activity;

import android.text.TextUtils;
import android.view.View;

class TopicDetailClearClickListener implements View.OnClickListener {

    final TopicDetailActivity activity;

    TopicDetailClearClickListener(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onClick(View view) {
        // Text made only of spaces trims to empty, so it is left in the field as it is. Any other
        // text is cleared.
        if (!TextUtils.isEmpty(activity.nicknameDialog.input.getText().toString().trim())) {
            activity.nicknameDialog.input.setText("");
        }
    }
}
