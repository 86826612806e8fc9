/*
 * Adapts a platform Scroller to the ScrollerEngineBase interface, forwarding each call unchanged
 * so it can drive fling animations.
 */
package com.renreto.app.photoview;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerEngine extends ScrollerEngineBase {
    private final Scroller scroller;
    public ScrollerEngine(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public void fling(int oldX, int oldY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Scroller.fling takes no overscroll range, so overX and overY are dropped and the fling
        // stops hard at the bounds.
        scroller.fling(oldX, oldY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }
}
