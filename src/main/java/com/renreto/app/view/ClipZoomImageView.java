/*
 * Keeps one Matrix, scaleMatrix, that places the drawable in the view. onGlobalLayout resets it so
 * the image covers the crop frame at initScale, centred; after that, onScale and the move branch
 * of onTouch post further scaling and translation to it. After each change, checkBorder shifts the
 * image back against the frame edges, and only then does setImageMatrix apply it. The frame is the
 * view width less horizontalPadding on each side, with a height of that width times proportion,
 * centred vertically. setProportion forces a refit, but setHorizontalPadding does not, so a new
 * padding is used at the next fit.
 */
package com.renreto.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * The image under the crop frame of ClipImageLayout: it is fitted to cover the frame, can be
 * zoomed (pinch, double tap) and moved, but never leaves a gap inside the frame.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * scale a double tap zooms to (a second one returns to initScale)
     */
    static float doubleTapScale = 2.0f;
    /**
     * An absolute matrix scale, not one relative to initScale: an image fitted at initScale 3 can
     * only be pinched to 4/3 of its fitted size.
     */
    private static final float MAX_SCALE = 4.0f;

    /**
     * scale at which the image just covers the frame
     */
    float initScale = 1.0f;
    /**
     * Holds only scale and translation, so MSCALE_X is the uniform zoom; every change to it is
     * followed by setImageMatrix.
     */
    final Matrix scaleMatrix = new Matrix();
    /**
     * Buffer reused by getScale so no array is allocated on each gesture event.
     */
    private final float[] matrixValues = new float[9];
    /**
     * true while a double-tap zoom runs
     */
    boolean autoScaling;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Records what onGlobalLayout last fitted, so repeated layout passes leave the user's zoom
     * alone; setProportion clears fittedDrawable to force a refit.
     */
    private Drawable fittedDrawable;
    private int fittedWidth, fittedHeight;

    /**
     * Gap in pixels between each side edge of the view and the crop frame.
     */
    private int horizontalPadding;
    /**
     * Frame height divided by frame width; 1 gives a square frame.
     */
    private float proportion = 1;

    /**
     * Centroid of the pointers at the previous event; lastPointerCount detects a finger being
     * added or lifted.
     */
    private float lastX, lastY;
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is what lets setImageMatrix decide where the drawable is drawn.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new DoubleTapListener(this));
        setOnTouchListener(this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
        fittedDrawable = null;
        // The layout pass fires onGlobalLayout, which now sees fittedDrawable as null and refits
        // with the new proportion.
        requestLayout();
    }

    private int getFrameWidth() {
        return getWidth() - 2 * horizontalPadding;
    }

    private int getFrameHeight() {
        // Truncated to int: a 300 px wide frame with proportion 0.75 is 225 px high.
        return (int) (getFrameWidth() * proportion);
    }

    private int getVerticalPadding() {
        // Half the height left over around the frame; it is negative if the frame is taller than
        // the view.
        return (getHeight() - getFrameHeight()) / 2;
    }

    public float getScale() {
        scaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * The drawable's intrinsic bounds mapped through scaleMatrix, i.e. where the image lies on
     * screen; with no drawable it is an empty rect at the origin.
     */
    private RectF getMatrixRect() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            scaleMatrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * Moves the image so that it fills the frame.
     */
    void checkBorder() {
        RectF rect = getMatrixRect();
        float deltaX = 0, deltaY = 0;
        int width = getWidth();
        int height = getHeight();
        int verticalPadding = getVerticalPadding();
        // When the image is at least as wide as the frame, the side that leaves a gap is pulled
        // back: if the frame spans 20..300 and the image's left edge is at 35, deltaX is -15. A
        // narrower image is centred in the view instead.
        if (rect.width() >= width - 2 * horizontalPadding) {
            if (rect.left > horizontalPadding) {
                deltaX = horizontalPadding - rect.left;
            }
            if (rect.right < width - horizontalPadding) {
                deltaX = width - horizontalPadding - rect.right;
            }
        } else {
            deltaX = width / 2f - rect.centerX();
        }
        // Same rule vertically, against the frame's top and bottom edges.
        if (rect.height() >= height - 2 * verticalPadding) {
            if (rect.top > verticalPadding) {
                deltaY = verticalPadding - rect.top;
            }
            if (rect.bottom < height - verticalPadding) {
                deltaY = height - verticalPadding - rect.bottom;
            }
        } else {
            deltaY = height / 2f - rect.centerY();
        }
        scaleMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * @return the part of the image inside the frame, at screen size
     */
    public Bitmap getClippedBitmap() {
        // Renders the whole view off screen at view size; this throws if the view has not been
        // laid out, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return Bitmap.createBitmap(bitmap, horizontalPadding, getVerticalPadding(), getFrameWidth(), getFrameHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens to layouts only while attached; the listener is removed on detach so the
        // observer stops calling a detached view.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Fits a new image (or the same one in a resized view): scaled to cover the frame, centred.
     */
    @Override
    public void onGlobalLayout() {
        Drawable d = getDrawable();
        // No image yet, or not measured yet: nothing to fit, and later layout passes try again.
        if (d == null || getWidth() == 0) {
            return;
        }
        // Same drawable at the same view size keeps the user's zoom and position.
        if (d == fittedDrawable && fittedWidth == getWidth() && fittedHeight == getHeight()) {
            return;
        }
        // Recorded before the intrinsic-size check, so a drawable with no intrinsic size is not
        // tried again until the drawable or the view size changes.
        fittedDrawable = d;
        fittedWidth = getWidth();
        fittedHeight = getHeight();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // The larger ratio covers the frame in both directions: frame 600x600, image 1200x800
        // gives max(0.5, 0.75) = 0.75, i.e. 900x600.
        initScale = Math.max(getFrameWidth() * 1.0f / dw, getFrameHeight() * 1.0f / dh);
        scaleMatrix.reset();
        // The untransformed image is centred in the view, then scaled about the view centre, so it
        // stays centred over the centred frame.
        scaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
        scaleMatrix.postScale(initScale, initScale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(scaleMatrix);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Acts only when zooming in below MAX_SCALE or out above initScale, so a pinch further
        // past either limit changes nothing.
        if ((scale < MAX_SCALE && factor > 1.0f) || (scale > initScale && factor < 1.0f)) {
            // keep the scale between initScale and MAX_SCALE
            if (factor * scale < initScale) {
                factor = initScale / scale;
            }
            // Scale 3.5 with factor 1.2 would reach 4.2, so the factor becomes 4 / 3.5 ≈ 1.143.
            if (factor * scale > MAX_SCALE) {
                factor = MAX_SCALE / scale;
            }
            scaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            // Scaling about a focus away from the centre can open a gap in the frame, so the
            // border is corrected before the matrix is applied.
            checkBorder();
            setImageMatrix(scaleMatrix);
        }
        // Returning true marks the event handled, so the detector measures the next factor from
        // the current span and each factor is incremental.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events that the GestureDetector reports as consumed get no pinch or drag handling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);

        // drag by the centre of all fingers
        float x = 0, y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;
        // A finger added or lifted moves the centroid; re-seeding the reference stops that shift
        // from jumping the image.
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
        }
        lastPointerCount = pointerCount;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // While autoScaling is set the move is skipped, but lastX/lastY still advance so
                // the drag picks up without a jump.
                if (getDrawable() != null && !autoScaling) {
                    scaleMatrix.postTranslate(x - lastX, y - lastY);
                    checkBorder();
                    setImageMatrix(scaleMatrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero differs from any real count, so the next gesture's first event re-seeds
                // lastX/lastY.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
