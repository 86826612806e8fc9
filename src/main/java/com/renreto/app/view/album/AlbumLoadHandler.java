/*
 * Finishes album loading on the handler's thread after FolderLoadRunnable sends message 100. It
 * hides the loading indicator, merges every folder's images into albumImages, and prepends a
 * synthetic all-images album named 所有图片, which becomes the current album. It then refreshes the
 * grid and folder adapters.
 */
package com.renreto.app.view.album;

import android.os.Handler;
import android.os.Message;

import com.renreto.app.util.LogUtil;

class AlbumLoadHandler extends Handler {
    final ImageGridActivity activity;

    AlbumLoadHandler(ImageGridActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            // Other message codes are ignored.
            case 100:
                this.activity.showLoading("", false);
                //显示所有图片，把所有的文件夹中的数据添加进去，最后让imageAdapter显示
                for (int i = 0; i < this.activity.folderList.size(); i++) {
                    ImageGridActivity.albumImages.addAll(this.activity.folderList.get(i).images);
                }

                LogUtil.logDebugWithTag(activity.logTag, "dataList(所有图片):" + ImageGridActivity.albumImages.size());
                AlbumInfo allAlbum = new AlbumInfo();
                allAlbum.name = "所有图片";
                allAlbum.images = ImageGridActivity.albumImages;
                // The count is taken after merging; for example, folders of 10 and 5 images give
                // 15.
                allAlbum.count = allAlbum.images.size();
                this.activity.albumName = allAlbum.name;
                this.activity.previewView.setText(this.activity.albumName);

                // Inserted at index 0 so it heads the picker and is position 0 for
                // AlbumItemClickListener.
                this.activity.folderList.add(0, allAlbum);

                this.activity.imageAdapter.notifyDataSetChanged();
                this.activity.folderAdapter.notifyDataSetChanged();
        }
    }
}
