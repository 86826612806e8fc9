/*
 * Builds the upload zip on whatever thread runs it. Each pending image is compressed to a numbered
 * JPEG, all the JPEGs are zipped into UploadService.zipPath, and message 100 then tells the
 * service's handler to start the upload. If zipping throws, only a log is written and no upload
 * starts.
 */
package com.renreto.app.photoview;

import android.os.Message;

import com.renreto.app.util.StorageUtils;
import com.renreto.app.util.ZipUtils;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.BitmapUtils;
import com.renreto.app.view.album.ImageItem;
import com.renreto.app.view.album.ImageSelection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ZipImageTask implements Runnable {
    final UploadService service;
    final String prefix;
    final String suffix;
    final int maxSize;

    ZipImageTask(UploadService service, String prefix, String suffix, int maxSize) {
        this.service = service;
        this.prefix = prefix;
        this.suffix = suffix;
        this.maxSize = maxSize;
    }

    @Override
    public void run() {
        List<String> paths = new ArrayList<String>();
        LogUtil.logInfoWithTag(UploadService.TAG, "selectBitmap:" + ImageSelection.pendingImages.size());
        for (int i = 0; i < ImageSelection.pendingImages.size(); i++) {
            LogUtil.logInfoWithTag(UploadService.TAG, "i:" + i + ",size:" + ImageSelection.pendingImages.size());
            ImageItem imageItem = ImageSelection.pendingImages.get(i);
            LogUtil.logDebugWithTag(UploadService.TAG, "950 大图");
            // Names are 1-based: prefix "a", suffix "b" and i 0 give the directory followed by
            // "a_b_1.jpg".
            String path = StorageUtils.getDirectory() + prefix + "_" + suffix + "_" + (i + 1) + ".jpg";
            // maxSize is passed straight to BitmapUtils.compressFile; the 950 check below only
            // adds a log line.
            BitmapUtils.compressFile(imageItem.getImagePath(), path, maxSize);
            paths.add(path);
        }
        if (maxSize == 950) {
            LogUtil.logDebugWithTag(UploadService.TAG, "paths:" + paths.size());
        }
        try {
            ZipUtils.zipFiles(paths, UploadService.zipPath);
            Message message = Message.obtain();
            // 100 matches the case in UploadHandler that starts the upload.
            message.what = 100;
            // Sending this only after zipFiles returns keeps the upload from reading a
            // half-written zip.
            service.handler.sendMessage(message);
        } catch (IOException e) {
            LogUtil.logError(UploadService.TAG, "生成zip文件中出错...");
            LogUtil.logStackTrace(e);
        }
    }
}
