/*
 * Campaign version of the photo-grid click. The cell after the last pending image opens the picker
 * for type campaign with a limit of "3", passed as a string. Any other cell opens that image in
 * SeePhotoActivity with flag select.
 */
package com.renreto.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.renreto.app.R;
import com.renreto.app.view.album.ImageGridActivity;
import com.renreto.app.view.album.ImageSelection;
import com.renreto.app.view.album.SeePhotoActivity;

class ReleaseCampaignImageClickListener implements OnItemClickListener {
	final ReleaseCampaignActivity activity;

	ReleaseCampaignImageClickListener(ReleaseCampaignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// pendingImages is shared static state, so the add-cell index equals the current number of
		// selections: position 1 is the add cell when one image is chosen.
		if (position == ImageSelection.pendingImages.size()) {
			intent = new Intent(activity, ImageGridActivity.class);
			intent.putExtra("count", "3");
			intent.putExtra("type", "campaign");
		} else {
			intent = new Intent(activity, SeePhotoActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("flag", "select");
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in,
				R.anim.fade_out);
	}
}
