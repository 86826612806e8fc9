/*
 * Pager adapter that shows a fixed list of prebuilt views, one per page, using each view as its
 * own page key. A null list becomes an empty one, which gives zero pages.
 */
package com.renreto.app.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter {

    public ArrayList<View> views;
    final GuideActivity activity;

    public GuidePagerAdapter(GuideActivity guideActivity, ArrayList<View> pageViews) {
        this.activity = guideActivity;
        setViews(pageViews);
    }

    private void setViews(ArrayList<View> views) {
        if (views != null) {
            this.views = views;
        } else {
            this.views = new ArrayList<View>();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up by position rather than taken from object; both are the same view,
        // because instantiateItem returns it.
        container.removeView(this.views.get(position));
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added at index 0 and is itself the page's key.
        container.addView(this.views.get(position), 0);
        return this.views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returned the page's view itself as
        // its key.
        return view == object;
    }
}
