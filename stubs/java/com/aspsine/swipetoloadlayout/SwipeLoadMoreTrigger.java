// Stands in for Aspsine's SwipeToLoadLayout 1.0.x (com.aspsine.swipetoloadlayout, served only
// from JitPack): a load-more footer is told when loading starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {

    void onLoadMore();
}
