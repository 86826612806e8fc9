/*
 * Applies emoji panel input to the comment field. Inserted emoji spans are added at the end of the
 * text, and a delete removes either a whole bracketed tag or one character before the cursor.
 */
package com.renreto.app.activity;

import android.text.SpannableString;

import com.renreto.app.util.EmojiInputCallback;

//表情面板的输入回调：插入表情或删除光标前的内容
class EmojiInputListener implements EmojiInputCallback {
    final PostCommentActivity activity;

    EmojiInputListener(PostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deleteChar() {
        int start = activity.contentEditText.getSelectionStart();
        String content = activity.contentEditText.getText().toString();
        // With the cursor at 0 there is nothing before it, so the call does nothing.
        if (start > 0) {
            // Example: with text ab[x] and the cursor after the closing bracket, the range from
            // the last "[" to the cursor is removed, leaving ab.
            if ("]".equals(content.substring(start - 1, start))) {
                // The last "[" before the cursor marks the start of the emoji tag that gets
                // removed.
                int index = content.lastIndexOf("[", start);
                activity.contentEditText.getText().delete(index, start);
            } else {
                activity.contentEditText.getText().delete(start - 1, start);
            }
        }
    }

    @Override
    public void insertText(SpannableString text) {
        if (text != null) {
            // TextView.append adds at the end of the text, not at the cursor position.
            activity.contentEditText.append(text);
        }
    }
}
