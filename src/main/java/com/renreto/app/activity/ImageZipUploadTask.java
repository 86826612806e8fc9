/*
 * Runs on a background thread started by PostCommentActivity. It compresses each pending image
 * into a numbered file in the storage directory, zips those files into upload.zip, and sends the
 * zip through the shared ImageUploader. The callback receives the upload outcome.
 */
package com.renreto.app.activity;

import com.renreto.app.MyApplication;
import com.renreto.app.util.BitmapUtils;
import com.renreto.app.util.ImageUploader;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.util.UploadCallback;
import com.renreto.app.util.ZipUtils;
import com.renreto.app.view.album.ImageSelection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses every pending image, zips them and uploads the zip; the reply
 * ({status, result:[{url}...]}, one url per image) goes to the callback.
 */
class ImageZipUploadTask implements Runnable {

    final UploadCallback callback;

    ImageZipUploadTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < ImageSelection.pendingImages.size(); i++) {
            // File names are 1-based by list position. For example, the third pending image
            // becomes upload_3.jpg.
            String path = StorageUtils.getDirectory() + "upload_" + (i + 1) + ".jpg";
            BitmapUtils.compressFile(ImageSelection.pendingImages.get(i).getImagePath(), path, 950);
            paths.add(path);
        }
        String zipPath = StorageUtils.getDirectory() + "upload.zip";
        try {
            ZipUtils.zipFiles(paths, zipPath);
            ImageUploader uploader = ImageUploader.getInstance();
            // The callback is set on the shared uploader just before the upload starts.
            uploader.setCallback(callback);
            uploader.uploadFile(zipPath, "zip",
                    "https://api.service.example/api/v1/upload/zip?access_token=" + MyApplication.accessToken, null);
        } catch (IOException e) {
            LogUtil.logStackTrace(e);
            // -1 reports a zip failure through the same callback. PostCommentActivity passes any
            // failure on as an empty reply.
            callback.onUploadFailed(-1);
        }
    }
}
