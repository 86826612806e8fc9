package com.renreto.app.photoview;

import android.os.Message;

import com.renreto.app.util.LogUtil;
import com.renreto.app.util.UploadCallback;

class UploadResultListener implements UploadCallback {
    final UploadService service;

    UploadResultListener(UploadService service) {
        this.service = service;
    }

    @Override
    public void onUploadComplete(int flag, String msg) {
        LogUtil.logDebugWithTag(UploadService.TAG, "上传完成msg:" + msg);
        Message message = Message.obtain();
        message.obj = msg;
        // 200 matches the case in UploadHandler, which parses msg as JSON.
        message.what = 200;
        service.handler.sendMessage(message);
    }

    /**
     * Progress is not forwarded. An error reaches the handler as an empty reply, which is no JSON
     * and so takes the failure path.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onError(int errCode) {
        onUploadComplete(errCode, "");
    }
}
