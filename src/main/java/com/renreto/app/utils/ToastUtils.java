/*
 * Extends util.ToastUtils and adds showMessage, which passes the context and text to
 * ToastUtil.show.
 */
package com.renreto.app.utils;

import android.content.Context;

import com.renreto.app.util.ToastUtil;

/**
 * ClubHomeActivity's name for util.ToastUtils.
 */
public class ToastUtils extends com.renreto.app.util.ToastUtils {

    public static void showMessage(Context context, String msg) {
        ToastUtil.show(context, msg);
    }
}
