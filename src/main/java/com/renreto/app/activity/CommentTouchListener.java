/*
 * Closes the emoji panel when the comment area is touched, but only if it is open: it hides the
 * panel, puts the emoji icon back on the toggle button and clears the shown flag.
 */
package com.renreto.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renreto.app.R;

/**
 * 评论页面内容区域内容触摸监听器
 */
class CommentTouchListener implements View.OnTouchListener {
    final PostCommentActivity activity;

    CommentTouchListener(PostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.emojiShown) {
            activity.emojiToggleButton.setBackgroundResource(R.drawable.icon_emoji);
            activity.emojiShown = false;
            activity.emojiPanel.setVisibility(View.GONE);
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
