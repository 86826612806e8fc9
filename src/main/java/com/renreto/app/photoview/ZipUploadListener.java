/*
 * On confirm, uploads the zip at UploadService.zipPath with the same arguments as the handler's
 * message 100.
 */
package com.renreto.app.photoview;

import com.renreto.app.view.ActionCallback;

final class ZipUploadListener implements ActionCallback {
    final UploadService service;

    ZipUploadListener(UploadService service) {
        this.service = service;
    }

    @Override
    public void onConfirm() {
        service.uploadFile(UploadService.zipPath, "/zip", "zip");
    }
}
