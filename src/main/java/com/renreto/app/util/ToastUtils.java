/*
 * Static forwards to ToastUtil. Each message or resource id is shown as a short toast through
 * ToastUtil.show, and showCustom also passes its context along.
 */
package com.renreto.app.util;

import android.content.Context;

/**
 * Toast calls of the v3 screens; ToastUtil shows them (from any thread).
 */
public class ToastUtils {

    public static void show(String msg) {
        ToastUtil.show(msg);
    }

    public static void show(int resId) {
        ToastUtil.show(resId);
    }

    public static void showToast(String msg) {
        ToastUtil.show(msg);
    }

    public static void showToast(int resId) {
        ToastUtil.show(resId);
    }

    public static void showText(String msg) {
        ToastUtil.show(msg);
    }

    public static void showTextRes(int resId) {
        ToastUtil.show(resId);
    }

    public static void showRes(int resId) {
        ToastUtil.show(resId);
    }

    /**
     * The only method here that takes a context; ToastUtil reduces it to the application context.
     */
    public static void showCustom(Context context, String msg) {
        ToastUtil.show(context, msg);
    }
}
