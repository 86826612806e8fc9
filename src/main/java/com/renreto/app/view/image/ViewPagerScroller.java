/*
 * Scroller whose every scroll runs for its own duration field, which defaults to 300 ms.
 * attachToPager sets that duration and then uses reflection to put this instance into ViewPager's
 * private mScroller field, so page changes animate at that speed.
 */
package com.renreto.app.view.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 反射获取Scroller，支持自定义切换时间。
 */
public class ViewPagerScroller extends Scroller {
    /**
     * 切换时间
     */
    private int duration = 300;
    /**
     * context
     */
    Context context;

    public ViewPagerScroller(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 设置切换时间
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 附着到ViewPager
     */
    public void attachToPager(ViewPager viewPager, int duration) {
        try {
            // 通过反射获取到mScroller属性
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            setDuration(duration);
            // If the field lookup or write throws, the exception is swallowed and the pager keeps
            // its own scroller.
            field.set(viewPager, this);
        } catch (Exception e) {
        }
    }

    /**
     * 开始滚动
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * 开始滚动
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The passed duration is ignored in favour of this.duration.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

}
