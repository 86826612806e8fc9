/*
 * A ViewPager fills the frame, with a centred row of dots over its bottom edge. setImageResources
 * builds one ImageView per url plus the two edge copies, then startImageCycle posts
 * AutoScrollRunnable after CYCLE_DELAY. startImageCycle snaps from a copy page to its real twin
 * before re-arming. stopImageCycle, or detaching, cancels the pending post. viewPager,
 * indicatorViews and currentIndex are package-visible, and the helper listeners and runnable are
 * given this view.
 */
package com.renreto.app.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renreto.app.R;
import com.renreto.app.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of network images that turns every 3 s, endlessly: pages 1..n show the images, pages 0
 * and n+1 repeat the last and the first so the pager can go round. Dots below mark the image.
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Delay in milliseconds.
     */
    private static final long CYCLE_DELAY = 3000;

    ViewPager viewPager;
    ImageView[] indicatorViews;
    /**
     * Pager position; position 1 is the first real image, matching dot 0.
     */
    int currentIndex = 1;
    private final LinearLayout indicatorGroup;
    private final List<ImageView> pages = new ArrayList<ImageView>();
    private final Handler handler = new Handler();
    /**
     * A single instance, so removeCallbacks cancels exactly the pending turn.
     */
    private final Runnable autoScrollRunnable = new AutoScrollRunnable(this);

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorGroup = new LinearLayout(context);
        indicatorGroup.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        lp.bottomMargin = dp(8);
        addView(indicatorGroup, lp);
        viewPager.addOnPageChangeListener(new CyclePageChangeListener(this));
        viewPager.setOnTouchListener(new CycleTouchListener(this));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private ImageView createPage(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        UserHelper.loadAvatar(2, url, imageView);
        return imageView;
    }

    /**
     * Shows the images of the given urls and starts turning.
     */
    public void setImageResources(List<String> urls) {
        // Stopped first so a pending turn cannot fire on the old pages.
        stopImageCycle();
        pages.clear();
        indicatorGroup.removeAllViews();
        int count = urls.size();
        // One dot per url, the first focused; 3 urls give dots 0..2 and 5 pages showing u3, u1,
        // u2, u3, u1.
        indicatorViews = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.leftMargin = lp.rightMargin = dp(4);
            dot.setBackgroundResource(i == 0 ? R.drawable.point_focused : R.drawable.point_blur);
            indicatorGroup.addView(dot, lp);
            indicatorViews[i] = dot;
        }
        // An empty list gives no pages, an adapter count of 0, and a startImageCycle that returns
        // early.
        if (count > 0) {
            pages.add(createPage(urls.get(count - 1)));
            for (String url : urls) {
                pages.add(createPage(url));
            }
            pages.add(createPage(urls.get(0)));
        }
        // A fresh adapter makes the pager rebuild from the new pages list.
        viewPager.setAdapter(new CyclePagerAdapter());
        currentIndex = 1;
        viewPager.setCurrentItem(currentIndex, false);
        startImageCycle();
    }

    public void startImageCycle() {
        if (indicatorViews == null || indicatorViews.length == 0) {
            return;
        }
        // settled on a repeated edge page: jump to the real one
        int item = viewPager.getCurrentItem();
        // With 3 images, item 0 maps to 3 and item 4 maps to 1, switched without animation so the
        // wrap is not seen.
        if (item == 0) {
            currentIndex = indicatorViews.length;
            viewPager.setCurrentItem(currentIndex, false);
        } else if (item == indicatorViews.length + 1) {
            currentIndex = 1;
            viewPager.setCurrentItem(currentIndex, false);
        }
        // Removed before posting, so repeated starts leave only one pending turn.
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, CYCLE_DELAY);
    }

    public void stopImageCycle() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending post so it does not run against a detached view.
        stopImageCycle();
    }

    class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Includes the two edge copies.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built once in setImageResources and only attached and detached here; the
            // view itself is the key object, which isViewFromObject compares by identity.
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
