/*
 * Opens the photo viewer at the tapped grid position. Campaign mode sends type "2" with the
 * picture count, the activity id and the flag; otherwise it sends type "1" with the picture list
 * itself. The viewer then enters with a slide from the bottom, which needs the context to be an
 * Activity.
 */
package com.renreto.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renreto.app.R;

import java.util.ArrayList;

class PictureGridClickListener implements View.OnClickListener {

    final PictureGridAdapter adapter;
    final int position;

    PictureGridClickListener(PictureGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, com.renreto.app.view.album.SeePhotoActivity.class);
        intent.putExtra("position", position);
        if (adapter.campaignMode) {
            intent.putExtra("type", "2");
            intent.putExtra("count", adapter.pictures.size());
            intent.putExtra("id", adapter.activityId);
            intent.putExtra("flag", adapter.flag);
        } else {
            intent.putExtra("type", "1");
            intent.putExtra("list", (ArrayList) adapter.pictures);
        }
        adapter.context.startActivity(intent);
        ((Activity) adapter.context).overridePendingTransition(R.anim.pop_enter_bottom, R.anim.pop_exit_bottom);
    }
}
