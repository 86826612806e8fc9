/*
 * Holds the three views of a club row that ClubSearchAdapter binds: the club header container and
 * the two topic rows. They are looked up once when the holder is created.
 */
package com.renreto.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.renreto.app.R;

public class ClubViewHolder extends RecyclerView.ViewHolder {

	public View clubContainer;
	public LinearLayout firstTopicRow;
	public LinearLayout secondTopicRow;

	public ClubViewHolder(View view) {
		super(view);
		clubContainer = view.findViewById(R.id.club_container);
		firstTopicRow = (LinearLayout) view.findViewById(R.id.first_topic_row);
		secondTopicRow = (LinearLayout) view.findViewById(R.id.second_topic_row);
	}

}
