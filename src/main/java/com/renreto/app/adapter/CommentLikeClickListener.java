/*
 * Forwards a tap on a comment's like button to CommentAdapter.likeComment with the comment's id,
 * like flag and count as they are at tap time, plus this row's count text and button.
 */
package com.renreto.app.adapter;

import android.view.View;

import com.renreto.app.bean.CommentData;

class CommentLikeClickListener implements View.OnClickListener {

    final CommentAdapter adapter;

    final CommentData data;

    final CommentViewHolder holder;

    CommentLikeClickListener(CommentAdapter adapter, CommentData data, CommentViewHolder holder) {
        this.adapter = adapter;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.likeComment(data._id, holder.likeCountView, data.likesign, data.like_num, holder.likeButton);
    }
}
