/*
 * Draws a translucent dark mask over the whole view except a centred clip box, then strokes a
 * white border around that box. The box width is the view width minus twice horizontalPadding, and
 * its height is that width times proportion. Both values come in through the setters. Each onDraw
 * recomputes the box from the current view size, so a setter only needs to store the value and
 * call invalidate.
 */
package com.renreto.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renreto.app.util.LogUtil;

/**
 * Clip Image边框
 */

public class ClipImageBorderView extends View
{

	/**
	 * 水平方向与View的边距
	 */
	private int horizontalPadding;
	/**
	 * 垂直方向与View的边距
	 */
	private int verticalPadding;

	private int contentWidth;

	/**
	 * Given in dp and turned into pixels in the constructor, so the stroke looks the same on any
	 * screen density.
	 */
	private int borderWidth = 1;
	private int borderColor = Color.parseColor("#FFFFFF");

	private Paint paint;

	private float proportion = 1;

	public ClipImageBorderView(Context context)
	{
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  borderWidth,getResources().getDisplayMetrics());
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Example: a 1080 px wide view with 60 px padding gives contentWidth 960. At proportion 1
		// and a height of 1500, verticalPadding is (1500 - 960) / 2 = 270.
		contentWidth = getWidth() - 2 * horizontalPadding;
		verticalPadding = (getHeight() - (int) (contentWidth * proportion)) / 2;

		LogUtil.logDebug("mVerticalPadding:" + verticalPadding + "mwidth:"+ contentWidth);
		// 绘制左边1
		paint.setColor(Color.parseColor("#aa000000"));
		// The four mask bands are filled first and the border is stroked last, so the border lies
		// on top of the mask edges.
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
		// 绘制右边2
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(),
				getHeight(), paint);
		// 绘制上边
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding,
				verticalPadding, paint);
		// 绘制下边
		canvas.drawRect(horizontalPadding, getHeight() - verticalPadding,
				getWidth() - horizontalPadding, getHeight(), paint);

		// 绘制外边框
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(horizontalPadding, verticalPadding, getWidth() - horizontalPadding,
				getHeight() - verticalPadding, paint);
	}

	public void setHorizontalPadding(int mHorizontalPadding)
	{
		this.horizontalPadding = mHorizontalPadding;
		invalidate();
	}

	public void setProportion(float proportion)
	{
		this.proportion = proportion;
		// contentWidth here is the value from the last onDraw and is 0 before the first draw. The
		// invalidate that follows makes onDraw compute both values again anyway.
		verticalPadding = (getHeight() - (int) (contentWidth * proportion)) / 2;
		invalidate();
	}
}
