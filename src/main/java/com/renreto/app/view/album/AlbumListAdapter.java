/*
 * Binds each AlbumInfo in the activity's folderList to a picker row showing its name, its count, a
 * cover taken from its first image, and a marker for the current album. It reads folderList and
 * albumName from the activity; AlbumLoadHandler and AlbumItemClickListener set both.
 */
package com.renreto.app.view.album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renreto.app.R;

/**
 * Folder picker list adapter; it marks the album whose name equals albumName.
 */
class AlbumListAdapter extends BaseAdapter {
    final ImageGridActivity activity;

    AlbumListAdapter(ImageGridActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        // A null list counts as empty until loading finishes.
        return this.activity.folderList == null?0:this.activity.folderList.size();
    }

    public Object getItem(int position) {
        // Returns the index, not the AlbumInfo; callers read folderList directly.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.list_item_album, null);
        }

        TextView nameView = (TextView)convertView.findViewById(R.id.name);
        TextView countView = (TextView)convertView.findViewById(R.id.count);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.album_image);
        ImageView coverView = (ImageView)convertView.findViewById(R.id.cover);
        AlbumInfo album = this.activity.folderList.get(position);
        nameView.setText(album.name);
        countView.setText(album.count + "张");
        if(album.images != null && album.images.size() > 0) {
            // The first image serves as the album cover and is fetched through getBitmap on every
            // bind.
            imageView.setImageBitmap(album.images.get(0).getBitmap());
        }

        // albumName must be non-null here or this call throws.
        if(this.activity.albumName.equals(album.name)) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            // The marker is hidden explicitly because a recycled row may still show it from
            // another album.
            coverView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
