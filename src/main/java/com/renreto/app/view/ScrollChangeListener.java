/*
 * Callback that receives a ScrollView's new and previous scroll offsets.
 */
package com.renreto.app.view;

import android.widget.ScrollView;

public interface ScrollChangeListener {
    public void onScrollChanged(ScrollView scrollView, int x, int y,
                                int oldx, int oldy);
}
