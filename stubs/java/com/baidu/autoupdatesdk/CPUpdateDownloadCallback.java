// Stands in for Baidu's app update SDK (com.baidu.autoupdatesdk.CPUpdateDownloadCallback): the
// progress of downloading a newer version.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {

    void onStart();

    void onPercent(int percent, long rcvLen, long fileSize);

    void onDownloadComplete(String apkPath);

    void onFail(Throwable error, String content);

    void onStop();
}
