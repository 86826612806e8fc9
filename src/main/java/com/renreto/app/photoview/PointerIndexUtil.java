package com.renreto.app.photoview;

import android.view.View;

/**
 * Runs a step of an animation on the next frame.
 */
class PointerIndexUtil {

    private PointerIndexUtil() {
    }

    static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
