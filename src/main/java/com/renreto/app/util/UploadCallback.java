package com.renreto.app.util;

/**
 * Result of ImageUploader.uploadFile, called on the upload thread. Progress and failure come
 * under two names each (implementers use either); only completion must be handled.
 */
public interface UploadCallback {

    /** the server answered: its HTTP code and the reply text */
    void onUploadComplete(int code, String response);

    default void onUploadProgress(int percent) {
    }

    default void onProgress(int percent) {
    }

    /** the upload could not be sent or read (-1) */
    default void onUploadFailed(int errorCode) {
    }

    default void onError(int errorCode) {
    }
}
