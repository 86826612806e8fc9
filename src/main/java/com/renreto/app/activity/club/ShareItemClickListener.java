/*
 * Share list click handler: before every share it saves the image and configures sharing, then
 * positions 3 and 2 go through shareToWeixin with 1 and 0, and any other position through the
 * share service using the media at that index.
 */
package com.renreto.app.activity.club;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

	final ClubShareActivity activity;

	ShareItemClickListener(ClubShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.saveImage();
		activity.configureShare();
		if (position == 3) {
			ClubShareActivity.shareToWeixin(activity, 1);
			
		} else if (position == 2){
			ClubShareActivity.shareToWeixin(activity, 0);
		} else {
			SHARE_MEDIA media = activity.shareMedia.get(position);
			activity.shareService.postShare(activity, media,
					activity.postListener);
		}
	}
}
