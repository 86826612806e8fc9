/*
 * Adapts util.ImageUploader's UploadCallback to the ImageUploadListener interface. upload reads
 * the listener set last, wraps it in a callback, installs that callback on the shared util
 * uploader and starts the upload. Completion and failure both end in onUploadResult followed by
 * onUploadFinished with the same code.
 */
package com.renreto.app.utils;

import com.renreto.app.util.UploadCallback;

import java.util.Map;

/**
 * ClubHomeActivity's name for util.ImageUploader, with its own listener.
 */
public class ImageUploader {

    public interface ImageUploadListener {
        /** HTTP status and reply text; a failed upload gives its code and an empty text */
        void onUploadResult(int status, String result);

        void onUploadProgress(int progress);

        void onUploadFinished(int status);
    }

    /**
     * Created lazily in a synchronized getter, so all callers share one instance and its one
     * listener.
     */
    private static ImageUploader instance;
    private ImageUploadListener listener;

    public static synchronized ImageUploader getInstance() {
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    public void setImageUploadListener(ImageUploadListener listener) {
        this.listener = listener;
    }

    public void upload(String filePath, String fieldName, String url, Map<String, String> params) {
        // The listener is captured now, so a later setImageUploadListener does not redirect an
        // upload already running. setImageUploadListener must be called before upload, since the
        // callback calls target without a null check.
        final ImageUploadListener target = listener;
        com.renreto.app.util.ImageUploader uploader = com.renreto.app.util.ImageUploader.getInstance();
        // The callback is installed on the shared util uploader just before each start, replacing
        // the previous one.
        uploader.setCallback(new UploadCallback() {
            @Override
            public void onUploadComplete(int code, String response) {
                target.onUploadResult(code, response);
                target.onUploadFinished(code);
            }

            @Override
            public void onUploadProgress(int percent) {
                target.onUploadProgress(percent);
            }

            @Override
            public void onUploadFailed(int errorCode) {
                target.onUploadResult(errorCode, "");
                target.onUploadFinished(errorCode);
            }
        });
        uploader.uploadFile(filePath, fieldName, url, params);
    }
}
