/*
 * Serves a list of prebuilt page views to a ViewPager, mapping each position onto the list with a
 * modulo over count.
 */
package com.renreto.app.view.album;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Cached size, refreshed by getCount and setViews. destroyItem and instantiateItem divide by
     * it, so it must be nonzero before they run.
     */
    private int count;
    private ArrayList<View> views;

    public PhotoPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    public void setViews(ArrayList<View> views) {
        this.views = views;
        this.count = views == null?0:views.size();
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(this.views.get(position % this.count));
    }

    public void finishUpdate(View container) {
    }

    public int getCount() {
        this.count = this.views == null?0:this.views.size();
        return this.count;
    }

    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged,
        // so a list set through setViews takes effect.
        return POSITION_NONE;
    }

    public Object instantiateItem(View container, int position) {
        // Example: with count 3, position 4 adds views index 1. If addView throws, the same view
        // is still returned as the page key.
        try {
            ((ViewPager)container).addView(this.views.get(position % this.count), 0);
            return this.views.get(position % this.count);
        } catch (Exception e) {
            return this.views.get(position % this.count);
        }
    }

    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view object itself.
        return view == object;
    }
}
