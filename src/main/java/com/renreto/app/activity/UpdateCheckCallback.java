/*
 * Fills in and shows the update dialog according to what the update check found. When a downloaded
 * file is ready it shows its change log, keeps the install path, labels the button install and
 * sets updateState to 1. When only new update info exists it keeps that info, labels the button
 * update and sets updateState to 2. With neither, it only logs.
 */
package com.renreto.app.activity;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.renreto.app.util.LogUtil;

/**
 * 百度应用更新SDK检查回调
 */
class UpdateCheckCallback implements CPCheckUpdateCallback {
    final MainActivity activity;

    UpdateCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo, AppUpdateInfoForInstall appUpdateInfoForInstall) {
        //有新版本文件下载完毕
        if (appUpdateInfo != null && appUpdateInfoForInstall != null) {
            activity.dialogMessage.setText(appUpdateInfoForInstall.getAppChangeLog());
            activity.apkPath = appUpdateInfoForInstall.getInstallPath();
            activity.updateButton.setText("安装");
            activity.updateDialog.show();
            activity.updateState = 1;
        } else if (appUpdateInfo == null && appUpdateInfoForInstall != null) {
            //版本未更新有新文件已下载完毕
            activity.dialogMessage.setText(appUpdateInfoForInstall.getAppChangeLog());
            activity.apkPath = appUpdateInfoForInstall.getInstallPath();
            activity.updateButton.setText("安装");
            activity.updateDialog.show();
            activity.updateState = 1;
        } else if (appUpdateInfo != null && appUpdateInfoForInstall == null) {
            //有新版本文件未下载，需联网下载
            activity.updateInfo = appUpdateInfo;
            activity.dialogMessage.setText(appUpdateInfo.getAppChangeLog());
            activity.updateButton.setText("更新");
            activity.updateDialog.show();
            activity.updateState = 2;
        } else {
            //无新版本信息
            LogUtil.logInfoWithTag(activity.logTag, "已是最新版本了...");
        }
    }
}
