/*
 * Opens the photo viewer on the current user's avatar when the bound view is clicked, passing a
 * "type" extra of "1".
 */
package com.renreto.app.fragment;

import android.content.Intent;
import android.view.View;

import com.renreto.app.bean.UserInfo;
import com.renreto.app.view.album.SeePhotoActivity;

import java.util.ArrayList;

class AvatarClickListener implements View.OnClickListener {

    final MyFragment fragment;
    final UserInfo info;

    AvatarClickListener(MyFragment fragment, UserInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), SeePhotoActivity.class);
        // The avatar goes in under the "list" extra as a one-element ArrayList, which putExtra
        // stores as a Serializable.
        ArrayList photos = new ArrayList<>();
        photos.add(info.avatar);
        intent.putExtra("type", "1");
        intent.putExtra("list", photos);
        fragment.startActivity(intent);
    }

}
