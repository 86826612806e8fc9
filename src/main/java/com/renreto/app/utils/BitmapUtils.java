/*
 * Extends util.BitmapUtils and adds compressImage, which passes its three arguments straight to
 * compressFile.
 */
package com.renreto.app.utils;

/**
 * ClubHomeActivity's name for util.BitmapUtils.
 */
public class BitmapUtils extends com.renreto.app.util.BitmapUtils {

    public static void compressImage(String filePath, String newFilePath, int scale) {
        compressFile(filePath, newFilePath, scale);
    }
}
