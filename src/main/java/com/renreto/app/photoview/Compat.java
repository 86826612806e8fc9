package com.renreto.app.photoview;

import android.view.View;

/**
 * Runs a step of an animation on the next frame.
 */
class Compat {

    private Compat() {
    }

    static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
