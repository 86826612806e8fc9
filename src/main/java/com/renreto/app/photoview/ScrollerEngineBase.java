/*
 * The create factory always builds a ScrollerEngine for the given context, so every caller gets
 * the same implementation. The abstract methods mirror an Android scroller: start a fling within
 * limits, advance with computeScrollOffset, read the current position, and stop with
 * forceFinished.
 */
package com.renreto.app.photoview;

import android.content.Context;

/**
 * The scroller calls FlingRunnable needs, so the scroller behind them can be swapped.
 */
public abstract class ScrollerEngineBase {

    public static ScrollerEngineBase create(Context context) {
        return new ScrollerEngine(context);
    }

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                               int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean computeScrollOffset();

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
