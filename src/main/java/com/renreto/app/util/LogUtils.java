package com.renreto.app.util;

/**
 * Log calls of the v3 screens; LogUtil does the logging.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        LogUtil.logDebugWithTag(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtil.logDebugWithTag(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtil.logDebugWithTag(tag, msg);
    }

    public static void debug(String msg) {
        LogUtil.logDebug(msg);
    }
}
