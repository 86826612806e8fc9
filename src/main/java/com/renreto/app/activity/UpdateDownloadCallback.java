/*
 * Download callback for the app update. It shows a toast at start and on failure, ignores progress
 * and stop, and once the apk is downloaded passes its path, with the activity as context, to the
 * update SDK's install call.
 */
package com.renreto.app.activity;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.renreto.app.util.ToastUtil;

class UpdateDownloadCallback implements CPUpdateDownloadCallback {
    final MainActivity activity;

    UpdateDownloadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        //下载开始
        ToastUtil.showText("开始下载新版本");
    }

    @Override
    public void onPercent(int percent, long rcvLen, long fileSize) {
        //下载进度回调
    }

    @Override
    public void onDownloadComplete(String apkPath) {
        //下载完成，安装已下载的apk
        BDAutoUpdateSDK.cpUpdateInstall(activity, apkPath);
    }

    @Override
    public void onStop() {
        //下载停止
    }

    @Override
    public void onFail(Throwable error, String content) {
        //下载失败
        ToastUtil.showText("下载新版本出错");
    }
}
