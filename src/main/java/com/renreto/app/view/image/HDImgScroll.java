/*
 * Turns a ViewPager into a looping image carousel with indicator dots and timed auto-scroll. init
 * stores the activity and views, builds one dot per view, and installs an adapter whose very large
 * count lets positions wrap onto the views by modulo. With more than one view it also installs a
 * scroller with a 200 ms switch time, starts the auto-scroll timer and adds an edge touch
 * listener. The helper classes read and write this pager's package-private fields, so init must
 * run before the timer fires, because the timer task posts through activity.
 */
package com.renreto.app.view.image;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renreto.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HDImgScroll extends ViewPager {
    /**
     * 自动滑动定时器
     */
    public Timer autoScrollTimer;
    /**
     * 图片适配器
     */
    ImagePagerAdapter imagePagerAdapter;
    /**
     * activity
     */
    Activity activity;
    /**
     * 图片集合
     */
    List<View> pageViews = new ArrayList<View>();
    /**
     * 自动轮播延时
     */
    int autoScrollDelay = 200;

    public HDImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 上次选中的索引
     */
    int previousIndex = 0;
    /**
     * 当前索引，用户改变UI
     */
    int currentIndex = 0;

    /**
     * 设置图片集的指示器
     */
    private void setOvalLayout(LinearLayout indicatorLayout) {
        if (indicatorLayout == null) {
            return;
        }
        // Clears old children so the layout holds exactly one dot per view.
        indicatorLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < pageViews.size(); i++) {
            View view = inflater.inflate(
                    R.layout.item_page_indicator, null);
            indicatorLayout.addView(view);

        }
        // Only reached with a non-null layout, so without one currentIndex stays 0.
        addOnPageChangeListener(new IndicatorPageListener(this, indicatorLayout));

    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        if (null != autoScrollTimer) {
            autoScrollTimer.cancel();
            // Nulling the field lets startAutoScroll build a new Timer, since a cancelled Timer
            // cannot schedule again.
            autoScrollTimer = null;
        }
    }


    /**
     * 初始化图片轮播
     *
     * @param views 图片集合
     */
    public void init(Activity activity, List<View> views, LinearLayout indicatorLayout) {
        this.activity = activity;
        pageViews = views;
        setOvalLayout(indicatorLayout);
        imagePagerAdapter = new ImagePagerAdapter(this);
        setAdapter(imagePagerAdapter);
        if (autoScrollDelay != 0 && pageViews.size() > 1) {
            ViewPagerScroller scroller = new ViewPagerScroller(activity);
            scroller.attachToPager(this, 200);
            startAutoScroll();
            setOnTouchListener(new EdgeTouchListener(this));
        }
        if (pageViews.size() > 1) {
            // Subtracting the remainder yields a multiple of the size, so the start maps to view 0
            // with room to swipe back. For example, size 4 gives 1073741820.
            setCurrentItem(1073741823 - 1073741823
                    % pageViews.size());
        }
    }

    public void setup(Activity activity, List<View> views, LinearLayout indicatorLayout) {
        init(activity, views, indicatorLayout);
    }

    public void startScroll() {
        startAutoScroll();
    }

    public void stopScroll() {
        stopAutoScroll();
    }

    float touchDownX = 0.0f;
    float touchUpX = 0.0f;

    /**
     * 开始自动滑动
     */
    public void startAutoScroll() {
        if (null == autoScrollTimer) {
            autoScrollTimer = new Timer();
            // The first tick comes after autoScrollDelay milliseconds, then one every 5000 ms.
            autoScrollTimer.schedule(new AutoScrollTask(this),
                    autoScrollDelay, 5000);
        }
        if (imagePagerAdapter != null) {
            imagePagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 当前滑动图片的序号
     */
    public int getCurIndex() {
        return currentIndex;
    }

}
