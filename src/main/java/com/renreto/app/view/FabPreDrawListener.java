/*
 * Applies a deferred show or hide to a FloatingActionButton exactly once: on the next pre-draw
 * pass it unregisters itself and then calls toggle with the stored flags.
 */
package com.renreto.app.view;

import android.view.ViewTreeObserver;

class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        final FloatingActionButton fab;
        final boolean shown;
        final boolean animate;

        FabPreDrawListener(final FloatingActionButton fab, final boolean shown,
                           final boolean animate) {
            this.fab = fab;
            this.shown = shown;
            this.animate = animate;
        }

        @Override
        public boolean onPreDraw() {
            final ViewTreeObserver vto = fab.getViewTreeObserver();
            // Removing a listener from an observer that is no longer alive throws
            // IllegalStateException, so this check guards the unregister.
            if (vto.isAlive()) {
                vto.removeOnPreDrawListener(this);
            }
            fab.toggle(shown, animate, true);
            // Return true so that the pre-draw pass isn't cancelled

            return true;
        }
    }
