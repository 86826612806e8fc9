package com.renreto.app.photoview;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;

import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.util.ImageUploader;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.view.MessageDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the large images of a just-published topic or campaign in the background: the pending
 * images are compressed to the given width, zipped (ZipImageTask) and the zip is posted
 * (UploadHandler, UploadResultListener). The compressed copies stay as
 * type_id_N.jpg in the storage directory, where the photo viewer finds them before the upload
 * is done.
 * Extras: "width" (int), "id" (topic or campaign id), "type" ("Topic" or "Activity").
 */
public class UploadService extends Service {
    static final String TAG = "UploadService";
    private static final String UPLOAD_URL = "https://api.service.example/api/v1/upload";
    static String zipPath;
    Handler handler = new UploadHandler(this);
    private String type;
    private String id;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int width = intent.getIntExtra("width", 950);
            id = intent.getStringExtra("id");
            type = intent.getStringExtra("type").toLowerCase();
            zipPath = StorageUtils.getDirectory() + type + "_" + id + ".zip";
            LogUtil.logInfoWithTag(TAG, "zip:" + zipPath);
            new Thread(new ZipImageTask(this, type, id, width)).start();
        }
        return START_NOT_STICKY;
    }

    /**
     * Posts the file to UPLOAD_URL + urlPath as the multipart field fieldName, with the type and
     * id of what it belongs to.
     */
    void uploadFile(String filePath, String urlPath, String fieldName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("id", id);
        ImageUploader uploader = ImageUploader.getInstance();
        uploader.setCallback(new UploadResultListener(this));
        uploader.uploadFile(filePath, fieldName, UPLOAD_URL + urlPath + "?access_token=" + MyApplication.accessToken, params);
    }

    /**
     * Asks the user whether to send the zip again.
     */
    static void handleUploadFailure(UploadService service) {
        MessageDialog dialog = new MessageDialog(service, R.style.message_dialog, "图片上传失败，是否重新上传?");
        dialog.setCallback(new ZipUploadListener(service));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
