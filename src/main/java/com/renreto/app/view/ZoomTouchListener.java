/*
 * Touch handler for a MyZoomImageView that pans with one finger and pinch-zooms with two. It
 * rebuilds the matrix from savedMatrix on every move, so changes are measured from the gesture
 * start instead of piling up, and it applies the matrix and calls onMatrixUpdated after each
 * event.
 */
package com.renreto.app.view;

import android.view.MotionEvent;
import android.view.View;

class ZoomTouchListener implements View.OnTouchListener {

    final MyZoomImageView zoomView;

    ZoomTouchListener(MyZoomImageView zoomView){
        this.zoomView = zoomView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 通过位与运算来得到拖动的具体行为
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                zoomView.savedMatrix.set(zoomView.matrix);
                zoomView.startPoint.set(event.getX(), event.getY());
                zoomView.mode = 1; // 拖动
                break;
            case MotionEvent.ACTION_MOVE:
                // Resetting to savedMatrix and then translating by the total offset keeps the
                // image under the finger without drift.
                if (zoomView.mode == 1) {
                    zoomView.matrix.set(zoomView.savedMatrix);
                    zoomView.matrix.postTranslate(event.getX() - zoomView.startPoint.x, event.getY()
                            - zoomView.startPoint.y);
                } else if (zoomView.mode == 2) {
                    float newDistance = zoomView.spacing(event);
                    // Spacings of 10 px or less are skipped. Example: fingers 100 px apart that
                    // spread to 150 px scale the saved matrix by 1.5 around the midpoint.
                    if (newDistance > 10f) {
                        zoomView.matrix.set(zoomView.savedMatrix);
                        float tScale = newDistance / zoomView.oldDistance;
                        zoomView.matrix.postScale(tScale, tScale, zoomView.midPoint.x,
                                zoomView.midPoint.y);
                    }
                }
                break;
            // 多点触摸时
            case MotionEvent.ACTION_POINTER_DOWN:
                zoomView.oldDistance = zoomView.spacing(event);
                if (zoomView.spacing(event) > 10f) {
                    zoomView.savedMatrix.set(zoomView.matrix);
                    zoomView.computeMidPoint(zoomView.midPoint, event);
                    zoomView.mode = 2; // 缩放
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a second finger ends the gesture, and the remaining finger no longer
                // pans until the next down.
                zoomView.mode = 0;
                break;
        }

        zoomView.setImageMatrix(zoomView.matrix);
        zoomView.onMatrixUpdated();
        return true;
    }
}
