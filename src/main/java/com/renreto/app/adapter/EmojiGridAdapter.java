/*
 * Feeds a grid of emoji cells from a list of emoji models. Cells are reused through an
 * EmojiViewHolder stored as the view tag. A cell takes one of three looks: the delete key, a blank
 * cell for a model with no character, or a normal emoji icon.
 */
package com.renreto.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renreto.app.R;
import com.renreto.app.bean.MsgEmojiModle;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MsgEmojiModle> emojis;
	/**
	 * Taken once from the list size in the constructor, so items added to or removed from the list
	 * later do not change the grid's size.
	 */
	private int count = 0;

	public EmojiGridAdapter(Context context, List<MsgEmojiModle> emojis) {
		inflater = LayoutInflater.from(context);
		this.emojis = emojis;
		count = emojis.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiViewHolder holder;
		MsgEmojiModle emoji = emojis.get(position);
		// The cell is inflated with a null parent, so layout params from the item XML's root are
		// not applied by the inflater.
		if (convertView == null) {
			holder = new EmojiViewHolder(this);
			convertView = inflater.inflate(R.layout.chat_item_emoji, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (EmojiViewHolder) convertView.getTag();
		}
		// The delete key is recognised by its drawable id. It shows that drawable with no
		// background.
		if (emoji.getId() == R.drawable.aye_emoji_delete) {
			convertView.setBackgroundDrawable(null);
			holder.icon.setImageResource(emoji.getId());
		} else if (TextUtils.isEmpty(emoji.getCharacter())) {
			 // A model with an empty character gives an empty cell, with no background and no
			 // image.
			 convertView.setBackgroundDrawable(null);
			 holder.icon.setImageDrawable(null);
		 } else {
			// Only normal emoji cells tag the icon with their model. The other two cases leave any
			// tag from a reused cell in place.
			holder.icon.setTag(emoji);
			holder.icon.setImageResource(emoji.getId());
		}
		return convertView;
	}

}
