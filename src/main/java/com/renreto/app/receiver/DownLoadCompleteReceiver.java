/*
 * On a finished system download, shows a toast. When the download id matches the one stored under
 * "id" in prefs, it also launches the package installer on the downloaded file.
 */
package com.renreto.app.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.LogUtil;

public class DownLoadCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.logDebugWithTag("DownLoadCompleteReceiver","VDownLoadCompleteReceiver .....");
		String action = intent.getAction();
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			ToastUtil.showToast("下载完成");
			// -1 is the default when the broadcast carries no download id.
			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			long fileId = PrefsUtil.getLong("id");
			// Other downloads finishing only produce the toast.
			if (fileId == downloadId) {
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		        Uri uri = downloadManager.getUriForDownloadedFile(fileId);
		        // a failed download has no file to install
		        if (uri == null) {
		            ToastUtil.showToast("下载新版本出错");
		            return;
		        }
		        installIntent.setDataAndType(uri,"application/vnd.android.package-archive");
		        // The receiver's context is not an activity, so the installer must start in a new
		        // task.
		        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        // The installer reads the APK through the download's content URI.
		        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(installIntent);
			}
		}
	}
}
