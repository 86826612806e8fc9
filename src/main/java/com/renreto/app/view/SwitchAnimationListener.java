/*
 * Finishes a SwitchView slide: when the translate animation ends it stores the slider's final
 * bounds, lays the slider out there through the handler, flips checked if the state changed and
 * refreshes the label colors.
 */
package com.renreto.app.view;

import android.view.animation.Animation;

class SwitchAnimationListener implements Animation.AnimationListener {

    final SwitchView owner;
    final int slideDistance;

    SwitchAnimationListener(final SwitchView _owner, int _distance){
        owner = _owner;
        slideDistance = _distance;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Direction 1 moves the slider left by the animated distance; any other direction pins it
        // to the right edge inside edgePadding.
        if (owner.slideDirection == 1) {
            owner.sliderLeft = owner.sliderLeft - slideDistance;
            owner.sliderRight = owner.sliderLeft + owner.slider.getWidth();
        } else {
            owner.sliderRight = owner.contentRight - owner.edgePadding;
            owner.sliderLeft = owner.sliderRight - owner.slider.getWidth();
        }
        // The animation only moved pixels, so SwitchHandler applies the real layout 5 ms later.
        owner.handler.sendEmptyMessageDelayed(100, 5);

        if (owner.needNotify) {
            owner.checked = !owner.checked;
            if (owner.checkedChangeListener != null) {
                owner.checkedChangeListener.onCheckedChanged(owner.checked);
            }
        }
        owner.updateTextColors();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
