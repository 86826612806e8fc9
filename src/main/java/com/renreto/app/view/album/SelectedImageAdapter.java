/*
 * Drives the publish screen's grid of pending images, followed by one add cell while fewer than
 * maxCount are pending. Each image cell shows its bitmap and a delete button wired to
 * RemoveImageClickListener. Taps on the add cell are handled by PublishedItemClickListener, which
 * uses the same index rule.
 */
package com.renreto.app.view.album;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renreto.app.R;

public class SelectedImageAdapter extends BaseAdapter {
    private int position = -1;

    private Context context;
    private LayoutInflater inflater;
    private int maxCount;

    public SelectedImageAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Example with maxCount 9: 4 pending give 5 cells, the last being the add cell; 9 pending
        // give 9 cells and no add cell.
        return ImageSelection.pendingImages.size() == this.maxCount ? this.maxCount : ImageSelection.pendingImages.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectedViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image, parent, false);
            viewHolder = new SelectedViewHolder(this);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.action);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SelectedViewHolder) convertView.getTag();
        }

        // The cell right after the last pending image is the add cell, with its delete button
        // hidden.
        if (position == ImageSelection.pendingImages.size()) {
            viewHolder.deleteButton.setVisibility(View.GONE);
            // The add icon is decoded from resources again on every bind.
            viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.add_phto));
            if (position == this.maxCount) {
                viewHolder.imageView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageBitmap(ImageSelection.pendingImages.get(position).getBitmap());
        }
        // Set on every cell, including the add cell whose button is hidden; position is captured
        // as the removal index.
        viewHolder.deleteButton.setOnClickListener(new RemoveImageClickListener(this, position));
        return convertView;
    }
}
