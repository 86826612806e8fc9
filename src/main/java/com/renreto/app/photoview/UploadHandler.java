/*
 * Handles the two stages of the image upload on the handler's thread. Message 100, sent after the
 * zip is built, starts uploading it. Message 200 carries the server reply, which decides whether
 * the zip is deleted or the failure path runs.
 */
package com.renreto.app.photoview;

import android.os.Handler;
import android.os.Message;

import com.renreto.app.util.LogUtil;
import com.renreto.app.view.album.ImageSelection;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class UploadHandler extends Handler {
    /**
     * Held weakly so a queued message does not keep the service alive; once the service is
     * collected, messages are dropped.
     */
    private WeakReference<UploadService> serviceRef;

    public UploadHandler(UploadService service) {
        serviceRef = new WeakReference<UploadService>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        UploadService service = serviceRef.get();
        if (null == service) {
            return;
        }
        switch (msg.what) {
            case 100:
                service.uploadFile(UploadService.zipPath, "/zip", "zip");
                break;
            case 200:
                // Pending images are cleared before parsing, so they are gone whatever the reply
                // says.
                ImageSelection.pendingImages.clear();
                String json = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        LogUtil.logInfoWithTag(UploadService.TAG, "上传大图成功....");
                        File file = new File(UploadService.zipPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    } else {
                        LogUtil.logInfoWithTag(UploadService.TAG, "上传大图失败....");
                        UploadService.handleUploadFailure(service);
                    }
                } catch (JSONException e) {
                    // An empty or malformed reply, such as the empty string sent on error, also
                    // counts as a failure.
                    UploadService.handleUploadFailure(service);
                    LogUtil.logInfoWithTag(UploadService.TAG, "上传大图失败....");
                    LogUtil.logStackTrace(e);
                }
                break;
        }
    }
}
