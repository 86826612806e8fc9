/*
 * Compresses every pending image, at the given quality, into a thumbnail file named after the
 * campaign and the image's 1-based index. It messages the activity's uiHandler with code 100 once
 * the first file is written.
 */
package com.renreto.app.activity;

import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Message;

import com.renreto.app.util.BitmapUtils;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.view.album.ImageItem;
import com.renreto.app.view.album.ImageSelection;

class ThumbnailGenerateTask implements Runnable {
	final ReleaseCampaignActivity activity;
	final String campaignId;
	final int quality;

	ThumbnailGenerateTask(ReleaseCampaignActivity activity, String campaignId, int quality) {
		this.activity = activity;
		this.campaignId = campaignId;
		this.quality = quality;
	}

	@Override
	public void run() {
		for (int i = 0; i < ImageSelection.pendingImages.size(); i++) {
			ImageItem item = ImageSelection.pendingImages.get(i);
			Options options = new Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(item.getImagePath(), options);
			LogUtil.logInfoWithTag(activity.tag, "\u7f29\u7565\u56fe");
			// The name always ends in _90, whatever the quality. With id abc and i 0, the file is
			// activity_abc_1_90.jpg in the storage dir.
			String thumbPath = StorageUtils.getStorageDir() + "activity_"
					+ campaignId + "_" + (i + 1) + "_90.jpg";
			LogUtil.logInfoWithTag(activity.tag, "\u6d3b\u52a8\u7f29\u7565\u56fe\u8def\u5f84\uff1a"
					+ thumbPath);
			BitmapUtils.compressFile(item.getImagePath(), thumbPath, quality);
			// 第一张缩略图处理完成后通知界面结束
			if (i == 0) {
				Message msg = Message.obtain();
				msg.what = 100;
				activity.uiHandler.sendMessage(msg);
			}
		}
	}
}
