/*
 * Feeds a grid of pictures from a list of strings. In campaign mode each string is a local file
 * path decoded to a bitmap; otherwise it goes to the shared image loader. Each cell is tagged with
 * a holder so that recycled cells skip the view lookup, and each tap opens the viewer at that
 * cell's position.
 */
package com.renreto.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renreto.app.R;

import java.util.List;

public class PictureGridAdapter extends BaseAdapter {

    Context context;
    List<String> pictures;
    /**
     * Chooses both how cells load their images and which extras the click listener sends.
     */
    boolean campaignMode;
    String activityId;

    String flag;

    public PictureGridAdapter(Context context, List<String> pictures, boolean campaignMode, String activityId, String flag) {
        this.context = context;
        this.pictures = pictures;
        this.activityId = activityId;
        this.campaignMode = campaignMode;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureGridHolder holder;
        // A null convertView means there is no cell to reuse, so one is inflated and its holder
        // stored as the tag; otherwise the tag hands the holder back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_picture_grid, null);
            holder = new PictureGridHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (PictureGridHolder) convertView.getTag();
        }
        if (campaignMode) {
            Bitmap bitmap = com.renreto.app.util.BitmapUtils.loadBitmap(pictures.get(position));
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            }
        } else {
            com.renreto.app.util.UserHelper.loadAvatar(2, pictures.get(position), holder.imageView);
        }
        // A new listener on each call keeps the position current when a cell is reused for another
        // position.
        holder.imageView.setOnClickListener(new com.renreto.app.adapter.PictureGridClickListener(this, position));

        return convertView;
    }
}
