/*
 * Opens the photo viewer when a campaign's cover is tapped. Items that are not new pass a
 * one-element list holding the first picture with type "1"; new items pass type "2", a count of 1,
 * the flag "activity" and the item id.
 */
package com.renreto.app.adapter;

import android.content.Intent;
import android.view.View;

import com.renreto.app.bean.CampaignItemData;

import java.util.ArrayList;
import java.util.List;

class CampaignClickListener implements View.OnClickListener {

    final CampaignAdapter adapter;

    final CampaignItemData data;

    CampaignClickListener(CampaignAdapter adapter, CampaignItemData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(CampaignAdapter.context, com.renreto.app.view.album.SeePhotoActivity.class);
        if (!data.isNew) {
            List<String> images = new ArrayList<>();
            // Reached only while the cover is visible, which binding allows for such items only
            // when pictures is non-empty.
            images.add(data.pictures.get(0));
            intent.putExtra("type", "1");
            intent.putExtra("list", (ArrayList) images);
        } else {
            intent.putExtra("type", "2");
            intent.putExtra("count", 1);
            intent.putExtra("flag", "activity");
            intent.putExtra("id", data.id);
        }
        adapter.context.startActivity(intent);
    }
}
