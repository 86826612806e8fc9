// Stands in for Aspsine's SwipeToLoadLayout 1.0.x (com.aspsine.swipetoloadlayout, served only
// from JitPack): what a refresh header or load-more footer hears while it is pulled.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {

    void onPrepare();

    void onSwipe(int y, boolean isComplete);

    void onRelease();

    void complete();

    void onReset();
}
