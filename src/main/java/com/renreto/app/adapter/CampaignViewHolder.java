/*
 * Looks up the views of one campaign row once, so binding can set them without searching again. A
 * tap on the whole row becomes a call to the listener in CampaignAdapter's static field, passing
 * the row's layout position.
 */
package com.renreto.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renreto.app.R;

public class CampaignViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView titleView;
    public ImageView coverImage;
    public TextView dateView;
    public TextView locationView;
    public TextView descView;
    public TextView collegeView;
    public ImageView avatarView;
    public TextView creatorView;
    public TextView createdView;
    public TextView likeCountView;
    public TextView joinCountView;
    public TextView commentCountView;
    public ImageView statusIcon;
    public TextView newBadge;

    public CampaignViewHolder(View itemView) {
        super(itemView);
        // The whole row is the click target; the cover image gets its own listener during binding.
        itemView.setOnClickListener(this);
        titleView = (TextView) itemView.findViewById(R.id.titleView);
        coverImage = (ImageView) itemView.findViewById(R.id.pictureView);
        dateView = (TextView) itemView.findViewById(R.id.dateView);
        locationView = (TextView) itemView.findViewById(R.id.locationView);
        descView = (TextView) itemView.findViewById(R.id.descView);
        // Field names differ from the layout ids: collegeView is footer_view, avatarView is
        // avatarLayout and createdView is liulanView.
        collegeView = (TextView) itemView.findViewById(R.id.footer_view);
        avatarView = (ImageView) itemView.findViewById(R.id.avatarLayout);
        creatorView = (TextView) itemView.findViewById(R.id.nicknameView);
        createdView = (TextView) itemView.findViewById(R.id.liulanView);
        likeCountView = (TextView) itemView.findViewById(R.id.likeNumView);
        joinCountView = (TextView) itemView.findViewById(R.id.joinCountView);
        commentCountView = (TextView) itemView.findViewById(R.id.commentCountView);
        statusIcon = (ImageView) itemView.findViewById(R.id.xiaoxiniu_comment_icon);
        newBadge = (TextView) itemView.findViewById(R.id.new_badge);
    }

    @Override
    public void onClick(View view) {
        if (CampaignAdapter.itemClickListener!=null) {
            // getLayoutPosition gives the position as currently laid out; nothing is sent while no
            // listener has been set.
            CampaignAdapter.itemClickListener.onItemClick(view, getLayoutPosition());
        }
    }
}
