/*
 * Double-tap handler for a ClipZoomImageView that animates the zoom toward doubleTapScale, or back
 * to initScale, centered on the tapped point.
 */
package com.renreto.app.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final ClipZoomImageView zoomView;

    DoubleTapListener(ClipZoomImageView zoomView){
        this.zoomView = zoomView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // autoScaling stays true until ZoomAnimator reaches its target, so taps during an
        // animation are swallowed.
        if (zoomView.autoScaling){
            return true;
        }
        float x = e.getX();
        float y = e.getY();
        // Below doubleTapScale it zooms in; at or above it, it zooms out to initScale.
        if (zoomView.getScale() < ClipZoomImageView.doubleTapScale)
        {
            zoomView.postDelayed(new ZoomAnimator(zoomView,ClipZoomImageView.doubleTapScale, x, y),16);
            zoomView.autoScaling = true;
        }else
        {
            zoomView.postDelayed(new ZoomAnimator(zoomView,zoomView.initScale, x, y),16);
            zoomView.autoScaling = true;
        }

        return true;
    }
}
