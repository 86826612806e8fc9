/*
 * Drags a SwitchView's slider sideways with the finger, clamps it inside the content bounds minus
 * edgePadding and recolors the labels by position, then lets the switch snap to a side on release.
 * It writes the bounds straight into the owner's fields, so later animations start from them.
 */
package com.renreto.app.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class SwitchTouchListener implements View.OnTouchListener {

    final SwitchView owner;
    /**
     * Raw screen X of the last handled event; raw coordinates are used because the slider itself
     * moves under the finger.
     */
    int lastRawX;

    SwitchTouchListener(final SwitchView _owner){
        owner = _owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                owner.sliderLeft = v.getLeft();
                owner.sliderTop = v.getTop();
                owner.sliderRight = v.getRight();
                owner.sliderBottom = v.getBottom();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastRawX;

                // Example: a slider at 10..60 moved by a dx of 15 becomes 25..75 before clamping.
                owner.sliderLeft = v.getLeft() + dx;
                owner.sliderRight = v.getRight() + dx;

                if (owner.sliderLeft <= owner.contentLeft + owner.edgePadding) {
                    owner.sliderLeft = owner.contentLeft + owner.edgePadding;
                    owner.sliderRight = owner.sliderLeft + v.getWidth();
                } else if (owner.sliderRight >= owner.contentRight - owner.edgePadding) {
                    owner.sliderRight = owner.contentRight - owner.edgePadding;
                    owner.sliderLeft = owner.sliderRight - v.getWidth();
                } else if (owner.sliderLeft < v.getWidth() * 2 / 5) {
                    owner.leftText.setTextColor(Color.parseColor("#ffffff"));
                    owner.rightText.setTextColor(Color.parseColor("#03bf8d"));
                } else if (owner.sliderLeft > v.getWidth() * 4 / 5) {
                    owner.rightText.setTextColor(Color.parseColor("#ffffff"));
                    owner.leftText.setTextColor(Color.parseColor("#03bf8d"));
                } else {
                    owner.rightText.setTextColor(Color.parseColor("#ffffff"));
                    owner.leftText.setTextColor(Color.parseColor("#ffffff"));
                }
                v.layout(owner.sliderLeft, owner.sliderTop, owner.sliderRight, owner.sliderBottom);
                lastRawX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                owner.snapToNearestSide();
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
}
