/*
 * Callback that receives the current vertical scroll offset from ScrollHandler.
 */
package com.renreto.app.view;

public interface ScrollYListener {

    void onScrollYChanged(int y);
}
