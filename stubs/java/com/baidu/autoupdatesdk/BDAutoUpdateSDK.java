// Stands in for Baidu's app update SDK (com.baidu.autoupdatesdk.BDAutoUpdateSDK). Baidu's update
// server is not reachable here: cpUpdateCheck answers "no newer version" unless a test has set
// one with setUpdate. cpUpdateDownload fetches the version's appUrl over HTTP into the app's
// cache and reports progress; cpUpdateInstall hands the file to the package installer.
// Callbacks arrive on the main thread, as with the SDK.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BDAutoUpdateSDK {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static AppUpdateInfo updateInfo;
    private static AppUpdateInfoForInstall updateInfoForInstall;

    /** What the next checks answer: a version to download and/or one already downloaded. */
    public static void setUpdate(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
        updateInfo = info;
        updateInfoForInstall = infoForInstall;
    }

    /**
     * The context is ignored here and no request is made: the answer is whichever pair setUpdate
     * last stored, taken at call time, and both stay null until setUpdate is first called.
     */
    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        final AppUpdateInfo info = updateInfo;
        final AppUpdateInfoForInstall infoForInstall = updateInfoForInstall;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(info, infoForInstall);
            }
        });
    }

    public static void cpUpdateDownload(Context context, final AppUpdateInfo info,
            final CPUpdateDownloadCallback callback) {
        final File target = new File(new File(context.getCacheDir(), "autoupdate"),
                context.getPackageName() + "-" + info.getAppVersionName() + ".apk");
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(info.getAppUrl(), target, callback);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadComplete(target.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    target.delete();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e, e.getMessage());
                        }
                    });
                }
            }
        }, "BDAutoUpdateSDK").start();
    }

    private static void download(String url, File target, final CPUpdateDownloadCallback callback)
            throws Exception {
        target.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code + " for " + url);
            }
            final long fileSize = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long received = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    received += n;
                    final int percent = fileSize > 0 ? (int) (received * 100 / fileSize) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long rcvLen = received;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onPercent(percent, rcvLen, fileSize);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
