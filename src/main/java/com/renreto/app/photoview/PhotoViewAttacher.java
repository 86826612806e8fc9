/*
 * onTouch feeds every event to both the scale detector and the gesture detector. Pinch and drag
 * change drawMatrix directly, then updateMatrix corrects the bounds and pushes base·draw to the
 * view. Double tap and the release spring-back post a ZoomRunnable, and fling posts a
 * FlingRunnable. onGlobalLayout refits the base matrix whenever the view's bounds or drawable
 * change. checkMatrixBounds writes scrollEdge and onScroll reads it to decide whether to release
 * the touch to the parent.
 */
package com.renreto.app.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Gives an ImageView pinch and double-tap zoom, drag and fling, and tap callbacks. The picture is
 * first fitted into the view (base matrix); drawMatrix holds the user's zoom and pan on top.
 * While the picture can still move, the drag stays with the picture; at its edge the parent (a
 * ViewPager) gets the touch back.
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener,
        ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Static and package-visible, so one interpolator serves every attacher.
     */
    static Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Scales are relative to the fitted size: a pinch may shrink down to half of MIN_SCALE, and a
     * release below MIN_SCALE springs back.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * Tells which horizontal edge of the picture lines up with the view; checkMatrixBounds sets
     * it, and onScroll reads it.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    /**
     * zoom animation time in ms
     */
    int duration = 200;

    /**
     * Held weakly so the attacher does not keep the view alive; the methods that touch the view
     * check getImageView for null first.
     */
    private WeakReference<ImageView> imageViewRef;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private final Matrix baseMatrix = new Matrix();
    final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffers: displayMatrix, displayRect and matrixValues are reused on every call, so a
     * rectangle returned earlier is overwritten by the next call.
     */
    private final Matrix displayMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    /**
     * Starts as EDGE_BOTH, so a drag made before any bounds check can pass to the parent.
     */
    private int scrollEdge = EDGE_BOTH;
    private FlingRunnable flingRunnable;

    /**
     * The last laid-out bounds and drawable, compared in onGlobalLayout so a layout pass that
     * changes neither of them does not refit.
     */
    private int lastLeft, lastTop, lastRight, lastBottom;
    private Drawable lastDrawable;

    private OnViewTapListener viewTapListener;
    private OnViewTapListener exitListener;
    private OnPhotoTapListener photoTapListener;
    private MatrixChangeListener matrixChangeListener;

    /**
     * Takes over the view's touch listener and scale type; while the view has no size, update
     * leaves the base matrix as identity until onGlobalLayout refits it.
     */
    public PhotoViewAttacher(ImageView imageView) {
        imageViewRef = new WeakReference<ImageView>(imageView);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        update();
    }

    public void setViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setExitListener(OnViewTapListener listener) {
        this.exitListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnMatrixChangeListener(MatrixChangeListener listener) {
        this.matrixChangeListener = listener;
    }

    ImageView getImageView() {
        return imageViewRef == null ? null : imageViewRef.get();
    }

    /**
     * Fits the view's current picture again and drops the zoom, e.g. after a new bitmap was set.
     */
    public void update() {
        ImageView imageView = getImageView();
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            // Recording the drawable here stops the next onGlobalLayout from fitting the same
            // picture again.
            lastDrawable = imageView.getDrawable();
            updateBaseMatrix(lastDrawable);
        }
    }

    float getScale() {
        drawMatrix.getValues(matrixValues);
        // The scale is the length of the matrix's first column, so it would stay right even under
        // rotation; scaleX 1.5 with no skew gives 1.5. Only drawMatrix is read, so 1.0 means the
        // fitted size.
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * @return the picture's rectangle on screen, kept inside the bounds first
     */
    RectF getDisplayRect() {
        // drawMatrix is corrected here but not pushed to the view; the shared displayRect is
        // returned.
        checkMatrixBounds();
        return getCurrentRect();
    }

    /**
     * @return the picture's rectangle on screen as the matrix stands, or null without a picture
     */
    RectF getCurrentRect() {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return null;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Maps the intrinsic size through both matrices; a 200×100 picture in a 400×400 view
        // scales by 2 and lands at 0,100 to 400,300.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDisplayMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * Shows drawMatrix on the view and reports the new rectangle.
     */
    void notifyMatrixChanged(RectF rect) {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        // The view always receives base·draw, never drawMatrix alone.
        imageView.setImageMatrix(getDisplayMatrix());
        if (matrixChangeListener != null && rect != null) {
            matrixChangeListener.onMatrixChanged(rect);
        }
    }

    /**
     * Keeps the picture inside the bounds and shows it.
     */
    void updateMatrix() {
        // Nothing is pushed once the view or its drawable is gone.
        if (checkMatrixBounds()) {
            notifyMatrixChanged(getCurrentRect());
        }
    }

    private Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        // postConcat applies drawMatrix after the fit, so the user's zoom and pan act in view
        // coordinates on the picture as already fitted.
        displayMatrix.postConcat(drawMatrix);
        return displayMatrix;
    }

    private int getViewWidth(ImageView imageView) {
        // The size inside the padding, which is zero before layout.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getViewHeight(ImageView imageView) {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private void updateBaseMatrix(Drawable drawable) {
        ImageView imageView = getImageView();
        if (imageView == null || drawable == null) {
            return;
        }
        float viewWidth = getViewWidth(imageView);
        float viewHeight = getViewHeight(imageView);
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        baseMatrix.reset();
        // Without positive sizes, as before layout or for a drawable with no intrinsic size
        // (reported as -1), the base matrix stays identity.
        if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
            // fit centre
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // Every refit drops the zoom and the pan.
        drawMatrix.reset();
        notifyMatrixChanged(getCurrentRect());
        // Also sets scrollEdge for the freshly fitted picture.
        checkMatrixBounds();
    }

    /**
     * Moves drawMatrix so the picture covers the view where it is big enough and is centred where
     * it is smaller, and notes which edge the picture touches.
     */
    private boolean checkMatrixBounds() {
        ImageView imageView = getImageView();
        RectF rect = getCurrentRect();
        if (imageView == null || rect == null) {
            scrollEdge = EDGE_BOTH;
            return false;
        }
        float height = rect.height(), width = rect.width();
        float deltaX = 0, deltaY = 0;
        int viewHeight = getViewHeight(imageView);
        // A picture no taller than the view is centred; a taller one is moved so no gap shows. For
        // example, with a view 800 high and a picture 600 high at top 50, deltaY = 100 - 50 = 50.
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        int viewWidth = getViewWidth(imageView);
        // The horizontal pass also sets scrollEdge: EDGE_BOTH for a narrow picture, EDGE_LEFT or
        // EDGE_RIGHT when that edge was pulled flush, and EDGE_NONE when the picture overhangs
        // both sides.
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            scrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        // The correction is added to drawMatrix, so it stays together with the user's zoom.
        drawMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private void cancelFling() {
        if (flingRunnable != null) {
            flingRunnable.cancelFling();
            flingRunnable = null;
        }
    }

    private void zoomTo(float scale, float focalX, float focalY) {
        ImageView imageView = getImageView();
        if (imageView != null) {
            // Posts a ZoomRunnable to the view that carries the current scale, the target scale
            // and the focus point.
            imageView.post(new ZoomRunnable(this, getScale(), scale, focalX, focalY));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the picture keeps the touch until it reaches an edge
                ViewParent parent = v.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // Each new touch also stops any fling still running.
                cancelFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // zoomed out below the fitted size: spring back
                if (getScale() < MIN_SCALE) {
                    // getDisplayRect corrects the bounds before the centre is taken.
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
                    }
                }
                break;
            default:
                break;
        }
        // Both detectors see every event; returning true keeps the rest of the gesture coming to
        // this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onGlobalLayout() {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // refit when the view's size or its picture changed
        if (imageView.getLeft() != lastLeft || imageView.getTop() != lastTop
                || imageView.getRight() != lastRight || imageView.getBottom() != lastBottom
                || drawable != lastDrawable) {
            lastLeft = imageView.getLeft();
            lastTop = imageView.getTop();
            lastRight = imageView.getRight();
            lastBottom = imageView.getBottom();
            lastDrawable = drawable;
            updateBaseMatrix(drawable);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // A NaN or infinite factor would corrupt drawMatrix, so that step is skipped.
        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
            return false;
        }
        float scale = getScale();
        // Scaling is allowed below MAX_SCALE or when shrinking, and above half of MIN_SCALE or
        // when growing. At 3.0 a factor of 1.1 is refused but 0.9 is applied. One step can still
        // pass a limit: 2.9 × 1.1 = 3.19.
        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE / 2 || factor > 1f)) {
            drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            updateMatrix();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true keeps the detector reporting this pinch.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ImageView imageView = getImageView();
        // Drags are ignored during a pinch, so the two gestures do not both move the picture.
        if (imageView == null || scaleDetector.isInProgress()) {
            return false;
        }
        // distanceX is the old position minus the new one, so it is negated. A finger moving 10 px
        // right gives distanceX -10 and a translation of +10.
        drawMatrix.postTranslate(-distanceX, -distanceY);
        updateMatrix();
        // at the picture's edge in the drag direction the pager may take over
        float dx = -distanceX;
        ViewParent parent = imageView.getParent();
        // The touch goes back to the parent when the picture is narrow, when it sits at its left
        // edge and the finger moves right by at least 1 px, or when it sits at its right edge and
        // the finger moves left. For example, EDGE_LEFT with dx 5 lets the pager take the swipe.
        if (parent != null && (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        ImageView imageView = getImageView();
        if (imageView == null || scaleDetector.isInProgress()) {
            return false;
        }
        flingRunnable = new FlingRunnable(this, imageView.getContext());
        flingRunnable.startFling(getViewWidth(imageView), getViewHeight(imageView),
                (int) -velocityX, (int) -velocityY);
        imageView.post(flingRunnable);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float scale = getScale();
        // A double tap cycles fitted → 1.75 → 3 → fitted around the tapped point; at 2.0 it goes
        // to 3.0, and at 3.0 back to 1.0.
        if (scale < MID_SCALE) {
            zoomTo(MID_SCALE, e.getX(), e.getY());
        } else if (scale < MAX_SCALE) {
            zoomTo(MAX_SCALE, e.getX(), e.getY());
        } else {
            zoomTo(MIN_SCALE, e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return false;
        }
        float x = e.getX(), y = e.getY();
        RectF rect = getDisplayRect();
        // A tap on the picture is reported as fractions of the picture (50 px into a 200 px wide
        // rect gives 0.25) and is consumed there. The view listener and exit listener see only
        // taps outside the picture, or any tap when no photo listener is set.
        if (photoTapListener != null && rect != null && rect.contains(x, y)) {
            photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            return true;
        }
        if (viewTapListener != null) {
            viewTapListener.onViewTap(imageView, x, y);
        }
        // exitListener gets the same view coordinates as viewTapListener, after it.
        if (exitListener != null) {
            exitListener.onViewTap(imageView, x, y);
        }
        return true;
    }
}
