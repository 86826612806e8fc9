package com.renreto.app.view.swiperefresh;

/**
 * Called when the user pulls the list down to refresh it.
 */
public interface OnRefreshListener {
    void onRefresh();
}
