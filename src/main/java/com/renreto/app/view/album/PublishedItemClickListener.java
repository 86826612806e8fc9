/*
 * Routes taps in the publish screen's image grid. The cell just past pendingImages opens the
 * picker grid; any other cell opens the viewer at that index in select mode.
 */
package com.renreto.app.view.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renreto.app.R;

class PublishedItemClickListener implements AdapterView.OnItemClickListener {
    final PublishedActivity activity;

    PublishedItemClickListener(PublishedActivity publishedActivity) {
        this.activity = publishedActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        // Matches SelectedImageAdapter's trailing add cell: with 3 pending images, position 3 is
        // that cell.
        if(position == ImageSelection.pendingImages.size()) {
            intent = new Intent(this.activity, ImageGridActivity.class);
        } else {
            intent = new Intent(this.activity, SeePhotoActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("flag", "select");
        }

        this.activity.startActivity(intent);
        // Must follow startActivity so it replaces that transition's animation.
        this.activity.overridePendingTransition(R.anim.image_enter, R.anim.activity_out);
    }
}
