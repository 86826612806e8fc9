/*
 * Feeds the pager's shared views to the ViewPager as an endless sequence. Each position maps to
 * view position % size, so position 7 with three views gives view 1, and one View object serves
 * many positions. instantiateItem detaches that view from any parent before adding it, and returns
 * the view itself as the page key.
 */
package com.renreto.app.view.image;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class ImagePagerAdapter extends PagerAdapter {

    final HDImgScroll pager;

    ImagePagerAdapter(HDImgScroll pager) {
        this.pager = pager;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // A single view yields a count of 1, and any other size reports Integer.MAX_VALUE for
        // wrapping.
        if (pager.pageViews.size() == 1) {
            return pager.pageViews.size();
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // When the container already holds one child per view, the view about to be reused is
        // removed first.
        if (((ViewPager) container).getChildCount() == pager.pageViews.size()) {
            ((ViewPager) container).removeView(pager.pageViews.get(position
                    % pager.pageViews.size()));
        }

        View view = pager.pageViews.get(position % pager.pageViews.size());
        ViewGroup viewParent = (ViewGroup) view.getParent();//获取已有视图的父容器
        if (viewParent != null){
            // A View may have only one parent, so the addView below would throw if it were still
            // attached elsewhere.
            viewParent.removeView(view);
        }

        ((ViewPager) container).addView(pager.pageViews.get(position
                % pager.pageViews.size()), 0);
        return pager.pageViews.get(position % pager.pageViews.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }
}
