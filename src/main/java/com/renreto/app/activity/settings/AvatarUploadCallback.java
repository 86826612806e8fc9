/*
 * Reloads the avatar image view from the newly uploaded URL when the profile edit completes,
 * taking both the URL and the owning activity from the handler that created it.
 */
package com.renreto.app.activity.settings;

import com.renreto.app.util.EditCallback;
import com.renreto.app.util.UserHelper;

class AvatarUploadCallback implements EditCallback{
    final String avatarUrl;
    final AvatarUploadHandler parentHandler;

    AvatarUploadCallback(AvatarUploadHandler avatarUploadHandler, String avatarUrl) {
        this.parentHandler = avatarUploadHandler;
        this.avatarUrl = avatarUrl;
    }

    @Override public void onComplete() {
        UserHelper.loadAvatar(1, avatarUrl, parentHandler.detailActivity.avatarView);
    }
}
