/*
 * Relays RecyclerView scroll events to the ScrollVisibilityListener superclass, letting one extra
 * OnScrollListener see each event first. Show and hide are mapped onto a FloatingActionButton.
 * Each show or hide also notifies an optional VisibilityListener: onPrevious for show and onNext
 * for hide.
 */
package com.renreto.app.view;

import android.support.v7.widget.RecyclerView;

class FabScrollListener extends ScrollVisibilityListener {
        final FloatingActionButton fab;

        FabScrollListener(final FloatingActionButton fab) {
            this.fab = fab;
        }

        private RecyclerView.OnScrollListener scrollListener;

        private VisibilityListener listener;


        private void setListener(VisibilityListener listener) {
            this.listener = listener;
        }

        @Override
        void onScrollUp() {
            fab.show();
            if (listener != null) listener.onPrevious();
        }

        public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
            this.scrollListener = scrollListener;
        }

        @Override
        void onScrollDown() {
            fab.hide();
            if (listener != null) listener.onNext();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The extra listener runs before the superclass, so it sees each state change ahead of
            // the visibility logic; when it is null, nothing is relayed.
            if (scrollListener != null) scrollListener.onScrollStateChanged(recyclerView, newState);
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (scrollListener != null) scrollListener.onScrolled(recyclerView, dx, dy);
            super.onScrolled(recyclerView, dx, dy);
        }
    }
