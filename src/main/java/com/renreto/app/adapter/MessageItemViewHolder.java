/*
 * Row holder for the message list that looks up the time, title, college, content and avatar views
 * once, when the row is inflated. MessageItemAdapter fills the first four on each bind.
 */
package com.renreto.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renreto.app.R;

public class MessageItemViewHolder extends RecyclerView.ViewHolder{
    public TextView timeView;
    public TextView titleView;
    public TextView collegeView;
    public TextView contentView;
    public ImageView avatarView;


    public MessageItemViewHolder(View itemView) {
        super(itemView);
        timeView = (TextView)itemView.findViewById(R.id.tv_message_time);
        titleView = (TextView)itemView.findViewById(R.id.tv_message_title);
        collegeView = (TextView)itemView.findViewById(R.id.tv_college_name);
        contentView = (TextView)itemView.findViewById(R.id.tv_content);
        avatarView = (ImageView)itemView.findViewById(R.id.iv_avatar);
    }


}
