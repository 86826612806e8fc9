/*
 * Runnable that zooms a ClipZoomImageView step by step toward a target scale around a fixed point,
 * reposting itself every 16 ms and finishing with an exact correction.
 */
package com.renreto.app.view;

class ZoomAnimator implements Runnable {

    final ClipZoomImageView zoomView;
    /**
     * 缩放的目标比例
     */
    private float targetScale;
    /**
     * 缩放的中心点
     */
    private float focusX;
    private float focusY;
    /**
     * 每次缩放的梯度
     */
    private float stepScale;

    /**
     * 构造使用
     *
     * @param targetScale
     *            缩放的目标比例（缩小或者放大）
     * @param x
     *            缩放的中心点（缩小或者放大的中心点X坐标）
     * @param y
     *            缩放的中心点（缩小或者放大的中心点Y坐标）
     */
    public ZoomAnimator(ClipZoomImageView zoomView,float targetScale, float x, float y) {
        this.zoomView = zoomView;
        this.targetScale = targetScale;
        this.focusX = x;
        this.focusY = y;

        // Each step multiplies the scale by 1.07 when growing and by 0.93 when shrinking, and
        // equal scales count as shrinking.
        if (zoomView.getScale() < targetScale) {
            stepScale = 1.07f;
        } else {
            stepScale = 0.93f;
        }

    }

    @Override
    public void run() {

        // 进行缩放
        zoomView.scaleMatrix.postScale(stepScale, stepScale, focusX, focusY);
        // 检查边界
        zoomView.checkBorder();
        // Each tick applies one step, corrects the borders and pushes the matrix to the view.
        zoomView.setImageMatrix(zoomView.scaleMatrix);

        // 得到当前缩放值
        float currentScale = zoomView.getScale();

        // 如果当前需求为扩大并且当前值小于目标缩放值，或者当前需求为缩小并且当前值大于目标缩放值
        if (((stepScale > 1f) && (currentScale < targetScale))
                || ((stepScale < 1f) && (targetScale < currentScale))) {
            // 每16ms调用此方法再次缩放
            zoomView.postDelayed(this, 16);

        } else {// 缩放到达最终需求，重置缩放值
            // Example: going from 1.0 toward 2.0, eleven steps reach about 2.10, so this rescales
            // by 2.0/2.10 to undo the overshoot and then clears autoScaling so double taps work
            // again.
            float update_scale = targetScale / currentScale;
            zoomView.scaleMatrix.postScale(update_scale, update_scale,
                    focusX, focusY);
            zoomView.checkBorder();
            zoomView.setImageMatrix(zoomView.scaleMatrix);
            zoomView.autoScaling = false;
        }
    }
}
