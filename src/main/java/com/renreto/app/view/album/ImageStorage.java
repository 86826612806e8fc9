package com.renreto.app.view.album;

import android.graphics.Bitmap;

import com.renreto.app.util.LogUtil;
import com.renreto.app.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves camera shots as jpg files in the photo directory.
 */
public class ImageStorage {
    /**
     * Folder of the saved files, with a trailing separator.
     */
    public static String storageDir = StorageUtils.getPhotoDir();

    private ImageStorage() {
    }

    /**
     * Writes the bitmap to storageDir + fileName + ".jpg".
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        File dir = new File(storageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName + ".jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            LogUtil.logStackTrace(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.logStackTrace(e);
                }
            }
        }
    }
}
