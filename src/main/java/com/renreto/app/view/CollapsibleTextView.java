/*
 * A text view with a toggle image that decides after layout whether the text needs collapsing.
 * Each setText and each click on the toggle clears layoutChecked and requests a layout. The next
 * onLayout then reads the line count once. Text of three lines or fewer hides the toggle and
 * allows up to four lines. Longer text posts an ExpandRunnable to run after the current layout
 * pass.
 */
package com.renreto.app.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renreto.app.R;
import com.renreto.app.util.LogUtil;

/**
 * 可折叠的多行文本视图
 */
public class CollapsibleTextView extends LinearLayout implements
		View.OnClickListener {
	int collapsedState = NONE_COLLAPSIBLE;
	private static final int NONE_COLLAPSIBLE = 0;
	TextView textContent;
	ImageView toggleImage;
	private String collapseText;
	private String expandText;
	private boolean layoutChecked = false;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.collapseText = context.getString(R.string.collapse_text);
		this.expandText = context.getString(R.string.expand_text);
		final View v = inflate(context, R.layout.collapsible_text_view, this);
		v.setPadding(0, -1, 0, 0);
		this.textContent = ((TextView) v.findViewById(R.id.textContent));
		this.toggleImage = ((ImageView) v.findViewById(R.id.toggleImage));
		this.toggleImage.setOnClickListener(this);
	}

	public final void setText(SpannableString text, TextView.BufferType bufferType) {
		layoutChecked = false;
		this.textContent.setText(text, bufferType);
		// Each new text starts in state 2, and onLayout replaces it with NONE_COLLAPSIBLE if the
		// text turns out short.
		this.collapsedState = 2;
		requestLayout();
	}

	public final void setText(CharSequence text, TextView.BufferType bufferType) {
		layoutChecked = false;
		this.textContent.setText(text, bufferType);
		this.collapsedState = 2;
		requestLayout();
	}

	public final void setCollapsibleText(CharSequence text, TextView.BufferType bufferType) {
		setText(text, bufferType);
	}

	public void onClick(View v) {
		layoutChecked = false;
		requestLayout();
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		LogUtil.logDebug("onLayout: " + layoutChecked);
		if(!layoutChecked) {
			// The flag is set first, so later layout passes skip this check until setText or a
			// click clears it again.
			layoutChecked = true;
			int lineCount = this.textContent.getLineCount();
			LogUtil.logDebug("getLineCount:" + lineCount);
			// Example: text measured at 3 lines hides the toggle, while 4 lines posts the
			// runnable.
			if (lineCount <= 3) {
				this.collapsedState = NONE_COLLAPSIBLE;
				this.toggleImage.setVisibility(View.GONE);
				textContent.setMaxLines(4);
			} else {
				post(new ExpandRunnable(this));
			}

		}
	}
}
