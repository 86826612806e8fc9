/*
 * Row holder for the message home list. It looks up each child view once, when the row is
 * inflated, so that every later bind reuses the same references. MessageHomeAdapter switches
 * between iconLayout and collegeLayout for each row. It fills iconView and countView for icon rows
 * and collegeNameView and collegeCountView for college rows, and sets labelView, titleView and
 * timeView for both kinds.
 */
package com.renreto.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renreto.app.R;

public class MessageHomeViewHolder extends RecyclerView.ViewHolder{
   public ImageView iconView;
   public TextView labelView;
   public TextView titleView;
   public TextView countView;
    public TextView timeView;
    public RelativeLayout iconLayout;
    public RelativeLayout collegeLayout;
    public TextView collegeNameView;
    public TextView collegeCountView;


    public MessageHomeViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView)itemView.findViewById(R.id.iv_icon);
        labelView = (TextView)itemView.findViewById(R.id.tv_label);
        titleView = (TextView)itemView.findViewById(R.id.tv_title);
        countView = (TextView)itemView.findViewById(R.id.tv_count);
        timeView = (TextView)itemView.findViewById(R.id.tv_message_time);

        iconLayout = (RelativeLayout)itemView.findViewById(R.id.rl_icon);
        collegeLayout = (RelativeLayout)itemView.findViewById(R.id.rl_college);
        collegeNameView = (TextView)itemView.findViewById(R.id.tv_message);
        collegeCountView = (TextView)itemView.findViewById(R.id.tv_count_college);
    }


}
