/*
 * Wraps children into rows from left to right and starts a new row when the next child plus its
 * margins would exceed the available width. onMeasure fills the row lists and row heights, and
 * onLayout places children from them, so layout depends on a measure pass having run first.
 * Children must carry MarginLayoutParams because both passes cast to it.
 */
package com.renreto.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowGroupView extends ViewGroup {


    /**
     * Rebuilt on every measure; rowHeights holds one entry for each row, at the same index.
     */
    private List<List<View>> rows= new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();

    public FlowGroupView(Context context) {
        super(context);
    }

    public FlowGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FlowGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // x starts at 0 for each row and y grows by each row's height, so children are placed
        // relative to this view's top-left corner.
        List<View> lineViews = new ArrayList<>();
        int left = 0;
        int top = 0;
        int rowSize = rows.size();
        for(int i = 0; i < rowSize ; i++) {
            lineViews = rows.get(i);
            int lineHeight = rowHeights.get(i);
            left = 0;
            for(int j = 0; j< lineViews.size(); j++) {
                View child = lineViews.get(j);
                if(child.getVisibility() == View.GONE)
                    continue;
                ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int leftto = left + lp.leftMargin;
                int topto =top + lp.topMargin;
                child.layout(leftto,topto , leftto + child.getMeasuredWidth(), child.getMeasuredHeight() + topto );
                // Moves x past the child's full width and both margins.
                left += lp.rightMargin + child.getMeasuredWidth() + lp.leftMargin;
            }
            top += lineHeight;
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        rows.clear();
        rowHeights.clear();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        measureChildren(widthSize,heightSize);

        // 这些尺寸变量为该容器需要的尺寸

        int width = 0;
        int height = 0;

        int count = getChildCount();
        int lineHeight = 0;
        int lineWidth = 0;
        List<View> lineViews = new ArrayList<View>();
        for(int i = 0 ; i < count ; i ++) {
            //算出每个子视图的大小，根据子视图的大小来决定归为哪一行
            View child = getChildAt(i);

            measureChild(child, widthMeasureSpec, heightMeasureSpec);


            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int leftAndWidth = lp.leftMargin+ child.getMeasuredWidth();
			int childWidth = lp.rightMargin+ leftAndWidth;
            int childHeight =  child.getMeasuredHeight()+  lp.topMargin+ lp.bottomMargin;

            // With a width of 300, a row already 200 wide and a child needing 120, 320 exceeds 300
            // and the child starts a new row. A first child wider than the whole width records an
            // empty row of height 0 first.
            if(lineWidth + childWidth > widthSize) {

                //该行宽度超出容器允许
                //记下当前行的宽度，换下一行记录
                width = Math.max(width, lineWidth);

                rows.add(lineViews);//这一行的视图入列
                rowHeights.add(lineHeight);

                //累加上一行的高度，记录新一行的高度
                height += lineHeight;
                // The new row starts with this child's height and width.
                lineHeight = childHeight;

                lineWidth = childWidth;
                lineViews = new ArrayList<View>();	//另一个列表装载下一行的视图
                lineViews.add(child);
            }else {
                //在容器允许范围不换行,视图数据继续添加
                lineHeight = Math.max(lineHeight, childHeight);
                lineViews.add(child);
                lineWidth += childWidth;
            }

            //遍历到了最后一个子视图
            if(i == count - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // The open row is always stored, even when it is empty.
        rowHeights.add(lineHeight);
        rows.add(lineViews);

        //该容器需要的是根据视图情况计算出来的，但要考虑上级的要求，结合使用
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    // Children added without layout params get margin params too, as measure and layout cast them.
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Both sizes are WRAP_CONTENT and all margins are 0.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
