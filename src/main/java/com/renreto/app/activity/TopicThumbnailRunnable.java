/*
 * Writes a compressed copy of each pending topic image using the given size, named
 * topic_<id>_<n>_90.jpg with n counting from 1. It sends message 100 to the activity's upload
 * handler right after the first copy. It reads the shared pending selection, so that list must
 * still hold the images when it runs.
 */
package com.renreto.app.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.renreto.app.util.BitmapUtils;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.view.album.ImageItem;
import com.renreto.app.view.album.ImageSelection;

//逐个生成话题图片的缩略图
class TopicThumbnailRunnable implements Runnable {
    final PostCommentActivity activity;
    private final String topicId;
    private final int thumbnailSize;

    TopicThumbnailRunnable(PostCommentActivity activity, String topicId, int thumbnailSize) {
        this.activity = activity;
        this.topicId = topicId;
        this.thumbnailSize = thumbnailSize;
    }

    @Override
    public void run() {
        for (int i = 0; i < ImageSelection.pendingImages.size(); i++) {
            ImageItem imageItem = ImageSelection.pendingImages.get(i);
            //发布话题的图片都压缩一份生成缩略图
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageItem.getImagePath(), options);
            LogUtil.logInfoWithTag(activity.logTag, "缩略图");
            String path = StorageUtils.getImageDir() + "topic_" + topicId + "_" + (i + 1) + "_90.jpg";
            LogUtil.logInfoWithTag(activity.logTag, "话题缩略图路径：" + path);
            BitmapUtils.compressFile(imageItem.getImagePath(), path, thumbnailSize);
            // Message 100 is sent once, after the first image, not after the last, so the
            // remaining images are compressed after it has been sent.
            if (i == 0) {
                Message message = Message.obtain();
                message.what = 100;
                activity.uploadHandler.sendMessage(message);
            }
        }
    }
}
