/*
 * Turns "[e]name[/e]" tags in text into inline emoji images, and turns image spans back into
 * characters. buildEmojiText runs applyEmojiSpans, which looks up drawables named "emoji_" plus
 * the tag body by reflection on R.drawable and handles one tag per recursive call.
 * replaceEmojiWithText converts hex code points held in span sources through emojiCodeToString,
 * then drops all spans.
 */
package com.renreto.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;

import com.renreto.app.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanUtil {
	private static final String tag = EmojiSpanUtil.class.getSimpleName();

	public static SpannableString buildEmojiText(Context context, String str) {
		SpannableString spannableString = new SpannableString(str);
		Pattern emojiPattern = Pattern.compile("\\[e\\](.*?)\\[/e\\]",
				Pattern.CASE_INSENSITIVE);
		// Errors are logged, and the string is returned with whatever spans were set before the
		// failure.
		try {
			applyEmojiSpans(context, spannableString, emojiPattern, 0);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
		return spannableString;
	}

	public static SpannableString buildSpannable(Context context, String str) {
		return buildEmojiText(context, str);
	}

	public static String replaceEmojiWithText(CharSequence s) {
		SpannableStringBuilder styledText = new SpannableStringBuilder(s);

		ImageSpan[] imageSpans = styledText.getSpans(0, s.length(),
				ImageSpan.class);
		for (int i = 0; i < imageSpans.length; i++) {
			ImageSpan imageSpan = imageSpans[i];
			String imageSourceTag = imageSpan.getSource();
			int spanStart = styledText.getSpanStart(imageSpan);
			int spanEnd = styledText.getSpanEnd(imageSpan);
			// Spans with no source, or with no '[' in the source, keep their underlying text; span
			// positions move with each edit, so reading them per span stays current.
			if (imageSourceTag != null && imageSourceTag.contains("[")) {
				styledText.replace(spanStart, spanEnd,
						emojiCodeToString(imageSourceTag));
			}
		}
		styledText.clearSpans();

		return styledText.toString();
	}

	private static String emojiCodeToString(String code) {
		String emoji = "";
		// Strips the first and last characters: "[12345]" gives "12345", five characters, read as
		// hex 0x12345 and returned as a surrogate pair.
		String emojiTag = code.substring(1, code.length() - 1);
		if (emojiTag.length() < 6) {
			emoji = new String(Character.toChars(Integer.parseInt(emojiTag, 16)));
		} else {
			// Six or more characters are taken as two hex code points joined by '_', and their
			// characters are concatenated in order.
			String[] tags = emojiTag.split("_");
			char[] tagChars1 = Character.toChars(Integer.parseInt(
					tags[0], 16));
			char[] tagChars2 = Character.toChars(Integer.parseInt(
					tags[1], 16));
			char[] tagChars = new char[tagChars1.length + tagChars2.length];
			for (int i = 0; i < tagChars1.length; i++) {
				tagChars[i] = tagChars1[i];
			}
			for (int i = tagChars1.length; i < tagChars.length; i++) {
				tagChars[i] = tagChars2[i - tagChars1.length];
			}

			emoji = new String(tagChars);
		}
		return emoji;
	}

	public static void applyEmojiSpans(Context context,
			SpannableString spannableString, Pattern pattern, int start) {

		final Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			final String tag = matcher.group();
			// The matcher scans from 0 on each call, so tags before start are skipped here.
			if (matcher.start() < start) {
				continue;
			}
			Field field = null;
			try {
				// The drawable name is "emoji_" plus the text between the first ']' and the last
				// '['; e.g. "[e]smile[/e]" looks up emoji_smile.
				field = R.drawable.class.getDeclaredField("emoji_"
						+ tag.substring(tag.indexOf("]") + 1,
								tag.lastIndexOf("[")));
			} catch (NoSuchFieldException e) {

			}

			int resId = 0;
			if (field != null) {
				try {
					resId = Integer.parseInt(field.get(null).toString());

				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}

			if (resId != 0) {
				Drawable d = context.getResources().getDrawable(resId);
				d.setBounds(0, 0, UserHelper.dp2px(context, 20.0F),
						UserHelper.dp2px(context, 20.0F));
				final ImageSpan span = new ImageSpan(d,
						ImageSpan.ALIGN_BOTTOM);

				int end = matcher.start() + tag.length();
				spannableString.setSpan(span, matcher.start(), end,
						Spannable.SPAN_MARK_MARK);

				// Recurses from the tag's end and then breaks, so there is one call per tag: in
				// "a[e]x[/e]b[e]y[/e]" the first tag spans 1 to 9, the call from 9 spans 10 to 18,
				// and because 18 equals the length no further call is made.
				if (end < spannableString.length()) {
					applyEmojiSpans(context, spannableString, pattern, end);
				}
			} else {
				Drawable d = context.getResources().getDrawable(
						R.drawable.icon_emoji);
				// Unknown names get a zero-size image over the tag, so the tag text is not drawn.
				d.setBounds(0, 0, 0, 0);
				final ImageSpan span = new ImageSpan(d,
						ImageSpan.ALIGN_BOTTOM);
				int end = matcher.start() + tag.length();
				spannableString.setSpan(span, matcher.start(), end,
						Spannable.SPAN_MARK_MARK);

				if (end < spannableString.length()) {
					applyEmojiSpans(context, spannableString, pattern, end);
				}
			}

			break;
		}
	}
}
