/*
 * Holds the views of one comment row, looked up once when the row is inflated so that binding in
 * CommentAdapter can use them directly.
 */
package com.renreto.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renreto.app.R;
import com.renreto.app.view.HDAvatarLayout;

public class CommentViewHolder extends RecyclerView.ViewHolder{

    TextView nameView;
    TextView contentView;
    TextView likeCountView;
    ImageView pictureView;
    HDAvatarLayout avatarLayout;
    TextView footerView;
    ImageView likeButton;
    ImageView badgeView;

    public CommentViewHolder(View itemView) {
        super(itemView);
        // Names follow the layout ids except nameView, which is nicknameView, and badgeView, which
        // is xiaoxiniu_comment_icon; nameView shows either the real name or the nickname.
        nameView = (TextView) itemView.findViewById(R.id.nicknameView);
        contentView = (TextView) itemView.findViewById(R.id.contentView);
        likeCountView = (TextView) itemView.findViewById(R.id.likeCountView);
        pictureView = (ImageView) itemView.findViewById(R.id.pictureView);
        avatarLayout = (HDAvatarLayout) itemView.findViewById(R.id.avatarLayout);
        footerView = (TextView) itemView.findViewById(R.id.footer_view);
        likeButton = (ImageView) itemView.findViewById(R.id.like_button);
        badgeView = (ImageView) itemView.findViewById(R.id.xiaoxiniu_comment_icon);
    }
}
