package com.renreto.app.util;

import android.text.SpannableString;

/**
 * What the emoji panel does to the text being typed.
 */
public interface EmojiInputCallback {
    /** deletes the character (or emoji) before the cursor */
    void deleteChar();

    /** inserts an emoji span at the cursor */
    void insertText(SpannableString text);
}
