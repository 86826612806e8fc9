// Stands in for android.support.v4.view.KeyEventCompat, which support library 27 removed: the
// daimajia slider 1.1.5 (its ViewPagerEx) still calls these two methods on key presses.
package android.support.v4.view;

import android.view.KeyEvent;

public final class KeyEventCompat {

    private KeyEventCompat() {
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }
}
