/*
 * Extends util.LogUtils and adds e, which passes the exception to LogUtil.logStackTrace.
 */
package com.renreto.app.utils;

import com.renreto.app.util.LogUtil;

/**
 * ClubHomeActivity's name for util.LogUtils.
 */
public class LogUtils extends com.renreto.app.util.LogUtils {

    public static void e(Exception e) {
        LogUtil.logStackTrace(e);
    }
}
