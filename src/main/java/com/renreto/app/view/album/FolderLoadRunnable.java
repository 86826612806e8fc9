/*
 * Queries albumManager for the album list and stores it on the activity. It then sends message 100
 * to the activity's handler, which AlbumLoadHandler turns into UI updates.
 */
package com.renreto.app.view.album;

import android.os.Message;

import com.renreto.app.util.LogUtil;

class FolderLoadRunnable implements Runnable {
    final ImageGridActivity activity;

    FolderLoadRunnable(ImageGridActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.folderList = this.activity.albumManager.getAlbumList(false);
        LogUtil.logDebugWithTag(activity.logTag, "contentList(图片文件夹):" + this.activity.folderList.size());

        // Sent after the assignment, so the handler sees the new folderList.
        Message.obtain(this.activity.handler, 100).sendToTarget();
    }
}
