/*
 * Opens the photo viewer with a comment's full picture list as type "1", then replaces the window
 * transition with a slide from the bottom.
 */
package com.renreto.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renreto.app.R;

import java.util.ArrayList;
import java.util.List;

class CommentPhotoClickListener implements View.OnClickListener {

    final CommentAdapter adapter;

    final List pictures;

    CommentPhotoClickListener(CommentAdapter adapter, List pictures) {
        this.adapter = adapter;
        this.pictures = pictures;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, com.renreto.app.view.album.SeePhotoActivity.class);
        intent.putExtra("type", "1");
        // The cast needs the list to be an ArrayList, and the transition call below needs the
        // context to be an Activity.
        intent.putExtra("list", (ArrayList) pictures);
        adapter.context.startActivity(intent);
        ((Activity) adapter.context).overridePendingTransition(R.anim.pop_enter_bottom, R.anim.pop_exit_bottom);
    }
}
