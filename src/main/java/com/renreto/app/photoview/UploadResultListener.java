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
        // 200 matches the 2*100 case in UploadHandler, which parses msg as JSON.
        message.what = 200;
        service.handler.sendMessage(message);
    }

    /**
     * Progress and errors are not forwarded; only completion reaches the handler.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onError(int errCode) {

    }
}
