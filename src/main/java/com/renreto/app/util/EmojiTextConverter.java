/*
 * Rewrites a string one code point at a time. Each character in a fixed set of ranges is replaced
 * by [e], its lowercase hex value and [/e]; every other character is copied unchanged.
 */
package com.renreto.app.util;

import android.content.Context;

/**
 * Turns unicode emoji into the [e]hex[/e] markup that EmojiSpanUtil draws as images.
 */
public class EmojiTextConverter {

    private static EmojiTextConverter instance;

    /**
     * The context argument is not used; one shared instance is created on first call.
     */
    public static synchronized EmojiTextConverter getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiTextConverter();
        }
        return instance;
    }

    public String convert(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            if (isEmoji(codePoint)) {
                // %04x pads to at least four hex digits: 0xa9 becomes [e]00a9[/e], and 0x1f600
                // becomes [e]1f600[/e].
                result.append("[e]").append(String.format("%04x", codePoint)).append("[/e]");
            } else {
                result.appendCodePoint(codePoint);
            }
            // Advancing by charCount steps over both halves of a surrogate pair, so a character
            // above 0xffff is treated as one.
            i += Character.charCount(codePoint);
        }
        return result.toString();
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint == 0xa9 || codePoint == 0xae
                || (codePoint >= 0x2600 && codePoint <= 0x27bf)
                || codePoint >= 0x1f000;
    }
}
