/*
 * Makes a load-more footer for SwipeToLoadLayout that shows a LoadingDrawable as the background of
 * its ivLoadMore image. While the user drags, onSwipe turns the offset into a fraction of
 * triggerOffset for the drawable. onLoadMore starts the drawable and complete stops it. onPrepare,
 * onRelease and onReset do nothing, and the layout must contain ivLoadMore, which is looked up in
 * onFinishInflate.
 */
package com.renreto.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renreto.app.R;

public class GoogleLoadMoreFooterView extends FrameLayout
        implements com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger, com.aspsine.swipetoloadlayout.SwipeTrigger {
    private ImageView loadMoreImage;

    private LoadingDrawable progressDrawable;

    private int triggerOffset;

    public GoogleLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public GoogleLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleLoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        progressDrawable = new LoadingDrawable(context);
        final Resources res = getResources();
        // The drawable is given four colors taken from resources.
        progressDrawable.setColors(res.getColor(R.color.google_blue),
                res.getColor(R.color.google_red),
                res.getColor(R.color.google_yellow),
                res.getColor(R.color.google_green));
        // The pixel distance that counts as a full pull, and the divisor in onSwipe.
        triggerOffset = context.getResources().getDimensionPixelOffset(R.dimen.load_more_trigger_offset_google);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadMoreImage = (ImageView) findViewById(R.id.ivLoadMore);
        loadMoreImage.setBackgroundDrawable(progressDrawable);
    }

    @Override
    public void onLoadMore() {
        progressDrawable.start();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSwipe(int offset, boolean isComplete) {
        // Progress is updated only while the swipe is still in progress, not after it completes.
        if (!isComplete) {
            final int trigger = triggerOffset;
            // The offset is negated, so -50 with a trigger of 100 gives 0.5; pulling past the
            // trigger gives values above 1.
            final float originalDragPercent = -offset / (float) trigger;


            progressDrawable.setPercent(originalDragPercent);

        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void complete() {
        progressDrawable.stop();
    }

    @Override
    public void onReset() {

    }
}
