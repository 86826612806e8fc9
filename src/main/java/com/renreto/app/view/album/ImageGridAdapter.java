/*
 * Feeds the photo grid from the static ImageGridActivity.albumImages list, with a camera cell in
 * front of the images. Each bind recomputes an item's isSelected by matching imageId against
 * ImageSelection.selectedImages. It then starts a thumbnail load through the activity's
 * bitmapCache. The checkbox is wired to an ImageItemClickListener, which edits the selection and
 * calls notifyDataSetChanged back on this adapter.
 */
package com.renreto.app.view.album;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.renreto.app.R;

class ImageGridAdapter extends BaseAdapter {
    final ImageGridActivity activity;
    ImageLoadCallback callback;

    ImageGridAdapter(ImageGridActivity activity) {
        this.callback = new GridImageCallback(this);
        this.activity = activity;

    }

    public int getCount() {
        // One extra cell holds the camera. A null or empty list yields 0, so the camera cell
        // disappears too. For example, 12 images give 13 cells.
        return ImageGridActivity.albumImages != null && ImageGridActivity.albumImages.size() > 0?ImageGridActivity.albumImages.size() + 1:0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        // Views are recycled, so the holder kept in the tag avoids repeated findViewById calls.
        if(convertView == null) {
            holder = new GridItemHolder(this);
            convertView = this.activity.getLayoutInflater().inflate(R.layout.item_grid_image, null);
            holder.thumbnail = (ImageView)convertView.findViewById(R.id.item_grid_image);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder)convertView.getTag();
        }

        // the first cell opens the camera
        if(position == 0) {
            holder.checkBox.setVisibility(View.GONE);
            holder.thumbnail.setImageResource(R.drawable.btn_camera_normal);
            holder.thumbnail.setOnClickListener(new CameraClickListener(this));
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Shifted by one for the camera cell: grid position 5 shows albumImages index 4.
            ImageItem item = ImageGridActivity.albumImages.get(position - 1);
            item.isSelected = false;
            if(ImageSelection.selectedImages.size() != 0) {
                // Linear scan per bind: a match sets true and stops; otherwise the flag stays
                // false.
                for(int i = 0; i < ImageSelection.selectedImages.size(); ++i) {
                    if(item.imageId.equals(ImageSelection.selectedImages.get(i).imageId)) {
                        item.isSelected = true;
                        break;
                    }

                    item.isSelected = false;
                }
            } else {
                item.isSelected = false;
            }

            // The tag lets GridImageCallback drop a bitmap that arrives after this view was
            // rebound to another image.
            holder.thumbnail.setTag(item.imagePath);
            this.activity.bitmapCache.loadImage(holder.thumbnail, item.thumbnailPath, item.imagePath, this.callback);
            if(item.isSelected) {
                holder.checkBox.setChecked(true);
                // A semi-transparent black overlay dims selected thumbnails; the fully transparent
                // filter below clears it from recycled cells.
                holder.thumbnail.setColorFilter(Color.parseColor("#77000000"));
            } else {
                holder.checkBox.setChecked(false);
                holder.thumbnail.setColorFilter(Color.parseColor("#00000000"));
            }

            // A fresh listener on each bind captures the current item, so a recycled checkbox acts
            // on the image it now shows.
            holder.checkBox.setOnClickListener(new ImageItemClickListener(this, item));
            // Replaces any CameraClickListener left on a recycled cell that last showed position
            // 0.
            holder.thumbnail.setOnClickListener(new NoOpClickListener(this));
        }

        return convertView;
    }


}
