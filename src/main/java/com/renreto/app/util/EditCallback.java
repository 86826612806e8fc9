package com.renreto.app.util;

/**
 * Called by UserHelper.submitUserInfoEdit once the server has saved the edit.
 */
public interface EditCallback {
    void onComplete();
}
