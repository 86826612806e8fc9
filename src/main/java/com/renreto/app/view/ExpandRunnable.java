/*
 * Toggles a CollapsibleTextView between three visible lines and unlimited lines, and swaps the
 * toggle icon to match.
 */
package com.renreto.app.view;

import android.view.View;

import com.renreto.app.R;

class ExpandRunnable implements Runnable {

    final CollapsibleTextView owner;

    ExpandRunnable(final CollapsibleTextView _owner){
        this.owner = _owner;
    }

    @Override
    public void run() {
        // State 2 collapses to three lines and state 1 expands; any other value leaves the view
        // untouched.
        if (owner.collapsedState == 2) {
            owner.textContent.setMaxLines(3);
            owner.toggleImage.setVisibility(View.VISIBLE);
            owner.toggleImage.setImageResource(R.drawable.browse_article_more_normal_bg);
            // The state flips on each run, so repeated posts alternate.
            owner.collapsedState = 1;
        } else if (owner.collapsedState == 1) {
            owner.textContent.setMaxLines(Integer.MAX_VALUE);
            owner.toggleImage.setVisibility(View.VISIBLE);
            owner.toggleImage.setImageResource(R.drawable.browse_article_more_pressed_bg);
            owner.collapsedState = 2;
        }
    }
}
