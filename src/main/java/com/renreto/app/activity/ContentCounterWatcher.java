/*
 * Updates the length hint after each edit, counting the text after emoji spans are turned back
 * into text. Within the limit it shows count/130 in grey; past the limit it shows a negative
 * remainder in red.
 */
package com.renreto.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.renreto.app.R;
import com.renreto.app.util.EmojiSpanUtil;

//输入内容监听器
class ContentCounterWatcher implements TextWatcher {
    final PostCommentActivity activity;
    private CharSequence previousText;
    private int selectionStart;
    private int selectionEnd;

    ContentCounterWatcher(PostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        selectionStart = activity.contentEditText.getSelectionStart();
        selectionEnd = activity.contentEditText.getSelectionEnd();
        // The length checks below use this converted string, not the editable itself.
        String editText = EmojiSpanUtil.replaceEmojiWithText(editable);

        // Example: 120 characters show 120/130 in grey, while 135 characters give 130 - 135 = -5,
        // shown as -5/130 in red.
        if (editText.length() <= 130) {
            activity.hintView.setTextColor(activity.getResources().getColor(R.color.color_666666));
            activity.hintView.setText(editText.length() + "/130");
        } else {
            activity.hintView.setTextColor(activity.getResources().getColor(R.color.red));
            int leftCount = 130 - editText.length();
            activity.hintView.setText(leftCount + "/130");
        }
    }
}
