/*
 * Animates a zoom from one scale to another about a fixed focal point, posting itself each frame
 * until the interpolated progress reaches 1.
 */
package com.renreto.app.photoview;

import android.widget.ImageView;

class ZoomRunnable implements Runnable {
    final PhotoViewAttacher attacher;
    private final float mFocalX, mFocalY;
    private final long mStartTime;
    private final float mZoomStart, mZoomEnd;

    public ZoomRunnable(PhotoViewAttacher attacher, float currentZoom, float targetZoom,
                        float focalX, float focalY) {
        this.attacher = attacher;
        mFocalX = focalX;
        mFocalY = focalY;
        mStartTime = System.currentTimeMillis();
        mZoomStart = currentZoom;
        mZoomEnd = targetZoom;
    }
    private float computeProgress() {
        // Elapsed time divided by duration, capped at 1.
        float t = 1f * (System.currentTimeMillis() - mStartTime) / attacher.duration;
        t = Math.min(1f, t);
        return PhotoViewAttacher.interpolator.getInterpolation(t);
    }

    @Override
    public void run() {
        ImageView imageView = attacher.getImageView();
        if (null == imageView) {
            return;
        }
        float t = computeProgress();

        float newScale = mZoomStart + ((mZoomEnd - mZoomStart) * t);
        // postScale multiplies, so the step is the ratio to the current scale: start 1, end 3 and
        // t 0.5 give 2, and at a current scale of 1.5 that is a delta of about 1.33.
        float deltaScale = newScale / attacher.getScale();

        attacher.drawMatrix.postScale(deltaScale, deltaScale, mFocalX, mFocalY);
        attacher.updateMatrix();

        if (t < 1f) {
            Compat.postOnAnimation(imageView, this);
        }
    }
}
