/*
 * Finds the four views of a club card once per holder, so ClubListAdapter's bind step only sets
 * text and images. Every id must exist in item_club_card; otherwise the field is null and binding
 * fails.
 */
package com.renreto.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renreto.app.R;

/**
 * Caches the views of one club card.
 */
public class ClubCardHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView nameView;
    public TextView memberView;
    public TextView descView;

    public ClubCardHolder(View view) {
        super(view);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        memberView = (TextView) view.findViewById(R.id.tv_member_count);
        descView = (TextView) view.findViewById(R.id.tv_desc);
    }
}
