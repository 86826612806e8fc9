package com.renreto.app.util;

import android.content.Context;

import com.renreto.app.MyApplication;

import java.io.File;

/**
 * The app's one directory for images (thumbnails, compressed photos, zips). Every name returns
 * the same path, ending with a separator.
 */
public class StorageUtils {

    public static String getImageDir() {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalFilesDir("images");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getDirectory() {
        return getImageDir();
    }

    public static String getStorageDir() {
        return getImageDir();
    }

    public static String getStoragePath() {
        return getImageDir();
    }

    public static String getPhotoDir() {
        return getImageDir();
    }
}
