/*
 * Hides the folder list only when its exit animation ends, so the animation plays in full before
 * the view becomes GONE. Start and repeat events are ignored.
 */
package com.renreto.app.view.album;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final ImageGridActivity activity;

    HideAnimationListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.folderListView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
