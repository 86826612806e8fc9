package com.renreto.app.photoview;

import android.graphics.RectF;

/**
 * A callback to be invoked when the internal Matrix has changed for
 * this View.
 */
public interface MatrixChangeListener {

    /**
     * A callback to receive information about an internal Matrix change.
     *
     * @param rect - new displayed rect of view.
     */
    public void onMatrixChanged (RectF rect);

}
