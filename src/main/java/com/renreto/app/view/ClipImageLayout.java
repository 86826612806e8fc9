/*
 * Overlays a ClipImageBorderView on a ClipZoomImageView, both filling this layout. Both children
 * get the same horizontal padding, converted from 20 dp to pixels, so the border's box lines up
 * with the image's clip area. setProportion passes the box shape to both children.
 * getClippedBitmap hands cropping to the image view.
 */
package com.renreto.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.renreto.app.R;

/**
 *  Clip Image View
 */

public class ClipImageLayout extends RelativeLayout
{
	private ClipZoomImageView zoomImageView;
	private ClipImageBorderView borderView;

	/**
	 * 这里测试，直接写死了大小，真正使用过程中，可以提取为自定义属性
	 */
	private int horizontalPadding = 20;

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		zoomImageView = new ClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);

		android.view.ViewGroup.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A default drawable is shown until setBitmap replaces it.
		this.zoomImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.image_scannig_paper));

		this.addView(zoomImageView, lp);
		// The border view is added second, so it is drawn over the image.
		this.addView(borderView, lp);
		// 计算padding的px
		this.horizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, this.horizontalPadding,
				getResources().getDisplayMetrics());
		zoomImageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * @return clipped bitmap
     */

	public Bitmap getClippedBitmap()
	{
		return zoomImageView.getClippedBitmap();
	}

	public void setBitmap(Bitmap image)
	{
		zoomImageView.setImageBitmap(image);
	}

	/**
	 * This only stores the field; the children keep the padding they were given in the
	 * constructor.
	 */
	public void setHorizontalPadding(int horizontalPadding)
	{
		this.horizontalPadding = horizontalPadding;
	}

	public void setProportion(float proportion)
	{
		borderView.setProportion(proportion);
		zoomImageView.setProportion(proportion);
	}
}
