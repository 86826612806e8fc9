/*
 * Shows an image drawn through a matrix and hands its touches to a ZoomTouchListener built with
 * this view. The matrices, points, mode and last finger distance are package-visible state. The
 * helper methods give the two-finger distance and midpoint and ask for a redraw after the matrix
 * changes.
 */
package com.renreto.app.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that can be dragged with one finger and zoomed with two (ZoomTouchListener).
 */
public class MyZoomImageView extends ImageView {

    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * 0 none, 1 drag, 2 zoom
     */
    int mode = 0;
    float oldDistance = 1f;

    public MyZoomImageView(Context context) {
        this(context, null);
    }

    public MyZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scaling draws the image through the view's image matrix instead of fitting it to
        // the bounds.
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ZoomTouchListener(this));
    }

    /**
     * distance between the first two fingers
     */
    float spacing(MotionEvent event) {
        // Needs at least two pointers in the event; for example, fingers at (0,0) and (3,4) give a
        // distance of 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    void computeMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    void onMatrixUpdated() {
        invalidate();
    }
}
