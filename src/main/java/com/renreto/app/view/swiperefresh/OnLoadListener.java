package com.renreto.app.view.swiperefresh;

/**
 * Called when the user pulls up at the end of the list to load the next page. Implement either
 * name: onLoad and onLoadMore are the same call.
 */
public interface OnLoadListener {

    default void onLoad() {
        onLoadMore();
    }

    default void onLoadMore() {
        onLoad();
    }
}
