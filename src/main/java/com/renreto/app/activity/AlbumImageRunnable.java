/*
 * Takes the first pending album image as the avatar. It stores the path on the activity, shows a
 * 200x200 thumbnail and clears the shared selection list. It then reads only the image width and
 * uploads either the original file or a copy made by BitmapUtils.compressFile with the limit 950.
 */
package com.renreto.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renreto.app.util.BitmapUtils;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.view.album.ImageSelection;

//显示选中的头像图片，过宽时先压缩再上传
class AlbumImageRunnable implements Runnable {
    final PerfectInfoActivity activity;

    AlbumImageRunnable(PerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When nothing is pending, nothing happens, and the list is cleared after use, so a second
        // run after one selection neither shows nor uploads again.
        if (ImageSelection.pendingImages.size() > 0) {
            activity.avatarPath = ImageSelection.pendingImages.get(0).getImagePath();
            Bitmap thumbnail = BitmapUtils.loadThumbnail(activity.avatarPath, 200, 200);
            activity.avatarView.setImageBitmap(thumbnail);
            ImageSelection.pendingImages.clear();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the bounds to get the width without loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(activity.avatarPath, options);
            int width = options.outWidth;
            // Example: a photo 1200 pixels wide is compressed into perfect.jpg in the image
            // directory and that copy is uploaded, while an 800-pixel photo is uploaded as is.
            if (width > 950) {
                String path = StorageUtils.getImageDir() + "perfect.jpg";
                BitmapUtils.compressFile(activity.avatarPath, path, 950);
                activity.uploadAvatar(path);
            } else {
                activity.uploadAvatar(activity.avatarPath);
            }
        }
    }
}
