/*
 * Runs a fling of a zoomed image. startFling sets the scroll bounds from the attacher's display
 * rect and starts the scroller. run, once posted, steps the scroller each frame and moves the
 * attacher's draw matrix by the change in position. The scroller's coordinates are the negated
 * rect offsets, so scroll position and matrix translation move in opposite directions. cancelFling
 * stops the scroller, after which any still-pending run returns at once.
 */
package com.renreto.app.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.widget.ImageView;

class FlingRunnable implements Runnable {
    final PhotoViewAttacher attacher;
    private final ScrollerEngineBase scroller;
    private int lastX;
    private int lastY;

    public FlingRunnable(PhotoViewAttacher attacher, Context context) {
        this.attacher = attacher;
        scroller = ScrollerEngineBase.create(context);
    }

    public void cancelFling() {
        scroller.forceFinished(true);
    }

    public void startFling(int viewWidth, int viewHeight, int velocityX,
                           int velocityY) {
        RectF rect = attacher.getDisplayRect();
        if (null == rect) {
            return;
        }

        // Scroll position is the negated left edge: a rect at left -500 gives startX 500.
        int startX = Math.round(-rect.left);
        int minX, maxX, minY, maxY;

        // For example, a view 1080 wide and an image 2160 wide let X range from 0 to 1080; an
        // image no wider than the view is pinned at startX.
        if (viewWidth < rect.width()) {
            minX = 0;
            maxX = Math.round(rect.width() - viewWidth);
        } else {
            minX = maxX = startX;
        }

        int startY = Math.round(-rect.top);
        if (viewHeight < rect.height()) {
            minY = 0;
            maxY = Math.round(rect.height() - viewHeight);
        } else {
            minY = maxY = startY;
        }

        lastX = startX;
        lastY = startY;

        // If we actually can move, fling the scroller
        if (startX != maxX || startY != maxY) {
            scroller.fling(startX, startY, velocityX, velocityY, minX,
                    maxX, minY, maxY, 0, 0);
        }
    }

    @Override
    public void run() {
        if (scroller.isFinished()) {
            return; // remaining post that should not be handled
        }
        ImageView imageView = attacher.getImageView();
        if (null == imageView) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            final int newX = scroller.getCurrX();
            final int newY = scroller.getCurrY();

            attacher.drawMatrix.postTranslate(lastX - newX, lastY - newY);
            attacher.notifyMatrixChanged(attacher.getCurrentRect());

            lastX = newX;
            lastY = newY;

            Compat.postOnAnimation(imageView, this);
        }
    }
}
