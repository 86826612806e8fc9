/*
 * Callback run when a dialog's confirm action is taken.
 */
package com.renreto.app.view;

/**
 * 对话框点击回调接口
 */
public interface ActionCallback {
    void onConfirm();
}
