/*
 * Builds a ListView that handles touches for a SchoolListAdapter while one of its items is swiped
 * open. When the adapter's touchLocked flag is set, down and move events close the open item and
 * are consumed, and the next up event clears the flag. The adapter must be set before the first
 * touch, because dispatchTouchEvent reads it.
 */
package com.renreto.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 支持条目侧滑的ListView
 */
public class HorizontalSlideDeleteListView extends ListView {


	private SchoolListAdapter slideAdapter;


	public HorizontalSlideDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 有展开的条目时，先收起条目并消费按下和移动事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (slideAdapter.touchLocked) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN
					|| ev.getAction() == MotionEvent.ACTION_MOVE) {
				if (slideAdapter.openedItem != null) {
					slideAdapter.closeItem(slideAdapter.openedItem, View.FOCUS_LEFT);
					slideAdapter.openedItem = null;
				}
				// Returning true consumes the event, so the list neither scrolls nor clicks while
				// locked.
				return true;
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				slideAdapter.touchLocked = false;
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any adapter that is not a SchoolListAdapter throws ClassCastException here.
		this.slideAdapter = (SchoolListAdapter) adapter;
	}

	//以最大高度测量，显示全部条目
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its top two bits for the mode, so Integer.MAX_VALUE >> 2 is the
		// largest size that fits; AT_MOST lets the list grow tall enough for every row.
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
