/*
 * Handles taps in the comment photo grid. The cell after the last pending image opens the image
 * picker with a limit set by the post type. Any other cell opens that pending image in the photo
 * viewer with flag select.
 */
package com.renreto.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.renreto.app.R;
import com.renreto.app.util.LogUtil;
import com.renreto.app.view.album.ImageGridActivity;
import com.renreto.app.view.album.ImageSelection;
import com.renreto.app.view.album.SeePhotoActivity;

/**
 * 评论上传照片点击事件
 */
class PostCommentImageClickListener implements OnItemClickListener {
	final PostCommentActivity activity;

	PostCommentImageClickListener(PostCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// The grid has one extra cell after the selected images. With 2 images selected, position
		// 2 is the add cell and positions 0 and 1 are photos.
		if (position == ImageSelection.pendingImages.size()) {
			int count = 0;
			intent = new Intent(activity, ImageGridActivity.class);
			// comment allows 1 image and topic allows 9; any other type leaves count at 0. The
			// count is sent as a string extra, not an int.
			if ("comment".equals(activity.type)) {
				count = 1;
			} else if ("topic".equals(activity.type)) {
				count = 9;
			}
			LogUtil.logDebugWithTag(activity.tag, "count:" + count);
			intent.putExtra("type", activity.type);
			intent.putExtra("count", "" + count);
		} else {
			intent = new Intent(activity, SeePhotoActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("flag", "select");
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.fade_out);
	}
}
