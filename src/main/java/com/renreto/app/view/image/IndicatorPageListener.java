/*
 * Keeps the indicator dots in step with the pager. On each selection it converts the virtual
 * position to a real view index, sets the previous dot's background to unfocused and the new one
 * to focused, then remembers the new index as previous.
 */
package com.renreto.app.view.image;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.LinearLayout;

import com.renreto.app.R;

class IndicatorPageListener implements OnPageChangeListener {
    /**
     * 指示器布局
     */
    final LinearLayout indicatorLayout;
    /**
     * 图片滑动组件
     */
    final HDImgScroll pager;

    IndicatorPageListener(
            HDImgScroll pager,
            LinearLayout linearLayout) {
        this.pager = pager;
        this.indicatorLayout = linearLayout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // For example, four views and position 1073741821 give index 1.
        pager.currentIndex = index % pager.pageViews.size();
        View selectedVw = indicatorLayout.getChildAt(pager.previousIndex);
        // getChildAt returns null when the index has no dot, so that view is skipped.
        if (selectedVw != null) {
            selectedVw.findViewById(R.id.page_indicator_id)
                    .setBackgroundResource(R.drawable.page_unfocused);
        }
        View currentVw = indicatorLayout.getChildAt(pager.currentIndex);
        if (currentVw != null) {
            currentVw.findViewById(R.id.page_indicator_id)
                    .setBackgroundResource(R.drawable.page_focused);
        }
        pager.previousIndex = pager.currentIndex;
    }
}
