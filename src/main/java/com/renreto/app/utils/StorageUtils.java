package com.renreto.app.utils;

/**
 * ClubHomeActivity's name for util.StorageUtils (the same directory).
 */
public class StorageUtils extends com.renreto.app.util.StorageUtils {

    public static String getCacheDir() {
        return getImageDir();
    }
}
