/*
 * EditText that draws a gray hairline along its bottom edge after the normal drawing.
 */
package com.renreto.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 带下划线的输入框，下划线灰色
 */
public class UnderLineEditText extends EditText {

	// 下划线画笔
	private Paint underlinePaint = new Paint();

	public UnderLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		underlinePaint.setStyle(Paint.Style.STROKE);
		underlinePaint.setColor(Color.parseColor("#B5B5B5"));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing after super puts the line on top, at the last pixel row, spanning the full
		// width.
		canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1,
				underlinePaint);
	}

}
