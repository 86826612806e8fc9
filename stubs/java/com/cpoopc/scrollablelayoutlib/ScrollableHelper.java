// Stands in for cpoopc's ScrollableLayout library (com.cpoopc.scrollablelayoutlib): knows the
// scrollable view of the page now shown under the ScrollableLayout's header and whether it is
// scrolled to its top.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.currentScrollableContainer = scrollableContainer;
    }

    /** True when the current page's list cannot scroll further up (or there is none yet). */
    boolean isTop() {
        View view = currentScrollableContainer == null ? null
                : currentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
