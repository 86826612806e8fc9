/*
 * Stacks two full-size children in a FrameLayout: a CircleImageView for the photo and a centred,
 * single-line white TextView. showImage and showName swap their visibility so exactly one shows.
 * The text child starts hidden, so the photo shows by default.
 */
package com.renreto.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Avatar of a post's author: the round photo for real-name posts, or, for nickname posts, the
 * nickname's first character on a coloured background (set by the caller on nameBackground).
 */
public class HDAvatarLayout extends FrameLayout {

    /**
     * Public so callers can load the photo and colour the text background directly.
     */
    public ImageView avatarImage;
    public TextView nameBackground;

    public HDAvatarLayout(Context context) {
        this(context, null);
    }

    public HDAvatarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarImage = new CircleImageView(context);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameBackground = new TextView(context);
        nameBackground.setGravity(Gravity.CENTER);
        nameBackground.setTextColor(Color.WHITE);
        nameBackground.setSingleLine(true);
        nameBackground.setVisibility(View.GONE);
        addView(nameBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showImage() {
        avatarImage.setVisibility(View.VISIBLE);
        nameBackground.setVisibility(View.GONE);
    }

    public void showName(String nickname) {
        avatarImage.setVisibility(View.GONE);
        nameBackground.setVisibility(View.VISIBLE);
        // Only the first char is shown; a null or empty nickname gives blank text.
        nameBackground.setText(TextUtils.isEmpty(nickname) ? "" : nickname.substring(0, 1));
    }
}
