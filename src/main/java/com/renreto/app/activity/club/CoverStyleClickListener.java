/*
 * Applies one preset cover colour on the club creation screen. A click shows the selected-state
 * image for its index and fills the cover area with a rounded shape in the matching colour. It
 * also paints the page background that colour with white text and a white-variant back icon.
 * Finally it records the zero-based choice and asks the activity to redraw its colour styles.
 */
package com.renreto.app.activity.club;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.renreto.app.R;
import com.renreto.app.util.UserHelper;

class CoverStyleClickListener implements View.OnClickListener {

    final ClubCreateActivity activity;
    final int index;
    final ImageView coverView;

    CoverStyleClickListener(ClubCreateActivity theActivity, int theIndex, ImageView theCoverView) {
        this.activity = theActivity;
        this.index = theIndex;
        this.coverView = theCoverView;
    }

    @Override
    public void onClick(View view) {
        // Resources are found by name, so index must match the numeric suffix of both the drawable
        // and the colour names.
        int resId = activity.getResources().getIdentifier(
                "ic_club_cover_color_selected_" + index, "drawable", activity.getPackageName());
        coverView.setImageResource(resId);

        // All eight radii are the same 8dp in pixels, so every corner gets equal rounding; null
        // inset and inner arrays make a solid rounded rectangle.
        int roundRadius = UserHelper.dp2px(view.getContext(), 8.0F);
        float[] outerRadius = new float[]{roundRadius, roundRadius, roundRadius, roundRadius,
                roundRadius, roundRadius, roundRadius, roundRadius};
        RoundRectShape rShape = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rShape);
        int color = activity.getResources().getColor(activity.getResources().getIdentifier("color_cover_style" + index,
                "color", activity.getPackageName()));
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setAntiAlias(true);
        // The same colour fills the shape and the whole content view, which is why every text and
        // hint below is switched to white.
        activity.contentView.setBackgroundColor(color);

        activity.titleText.setTextColor(Color.WHITE);
        activity.createButton.setTextColor(Color.WHITE);
        activity.backButton.setImageResource(R.drawable.before_icon_s);
        activity.nameInput.setTextColor(Color.WHITE);
        activity.nameInput.setHintTextColor(Color.WHITE);
        activity.descInput.setTextColor(Color.WHITE);
        activity.descInput.setHintTextColor(Color.WHITE);

        // setBackground exists only from API 16 (Jelly Bean); older devices use
        // setBackgroundDrawable for the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.coverLayout.setBackground(shapeDrawable);
            coverView.setBackground(null);
        } else {
            activity.coverLayout.setBackgroundDrawable(shapeDrawable);
            coverView.setBackgroundDrawable(null);
        }
        // index is one-based in the resource names, so index 3 stores selectedColorIndex 2 before
        // updateColorStyles(true) runs.
        activity.selectedColorIndex = index - 1;
        activity.updateColorStyles(true);
    }
}
