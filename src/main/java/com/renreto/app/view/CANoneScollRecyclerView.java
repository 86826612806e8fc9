/*
 * Measures a RecyclerView against a huge AT_MOST height so it takes the height of all its items
 * rather than the height its parent offers.
 */
package com.renreto.app.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 高度不受父布局限制的RecyclerView，测量时展示全部条目
 */

public class CANoneScollRecyclerView extends RecyclerView
{
    public CANoneScollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The shift keeps the size inside the 30 bits a MeasureSpec has for size, because the top
        // two bits hold the mode.
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);//设置其父布局可提供的大小，AT_MOST 子View填满

        super.onMeasure(widthSpec, heightMeasureSpec_custom);
    }
}
