/*
 * Holds the icon view of one emoji grid cell, kept as the cell's tag by EmojiGridAdapter.
 */
package com.renreto.app.adapter;

import android.widget.ImageView;

class EmojiViewHolder {

	public ImageView icon;
	final EmojiGridAdapter adapter;

	EmojiViewHolder(EmojiGridAdapter adapter) {
		this.adapter = adapter;
	}

}
