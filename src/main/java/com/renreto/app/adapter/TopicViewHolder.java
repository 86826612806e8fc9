/*
 * Holds the views of one item_topic row. It looks each view up once when TopicAdapter creates the
 * holder, so bindTopicViewHolder can reuse the same views on every bind.
 */
package com.renreto.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renreto.app.R;
import com.renreto.app.view.HDAvatarLayout;

public class TopicViewHolder extends RecyclerView.ViewHolder {

	public TextView badge;
	public HDAvatarLayout avatar;
	public TextView nameView;
	public TextView contentView;
    public ImageView picture;
    public TextView collegeView;
    public ImageView typeIcon;

	public TopicViewHolder(View v) {
		super(v);
		avatar = (HDAvatarLayout) v.findViewById(R.id.avatar);
		badge = (TextView) v.findViewById(R.id.badge);
		nameView = (TextView) v.findViewById(R.id.name);
		collegeView = (TextView) v.findViewById(R.id.college);
		contentView = (TextView) v.findViewById(R.id.content);
		picture = (ImageView) v.findViewById(R.id.picture);
		// findViewById returns null for an id missing from the layout, and the failure would then
		// appear only when the row is bound.
		typeIcon = (ImageView) v.findViewById(R.id.new_type);
	}
	
}
