/*
 * Thin wrappers over android.util.Log: debug output is gated by debugEnabled, while info and error
 * calls always log. Untagged calls use a fixed default tag, and debug and info messages get an
 * arrow prefix.
 */
package com.renreto.app.util;

import android.util.Log;

public class LogUtil {
	/**
	 * Not assigned anywhere in this class, so it keeps its initial value.
	 */
	private static boolean debugEnabled = false;

	public static void logStackTrace(Exception e) {
		e.printStackTrace();
	}

	public static void logDebug(String msg) {
		if (debugEnabled) {
			logDebugWithTag("LumenApp", msg);
		}
	}

	public static void debug(String msg) {
		logDebug(msg);
	}

	public static void logException(String tag, Exception e) {

		Log.e(tag, e.getMessage(), e);
	}

	public static void logDebugWithTag(String tag, String msg) {
		if (debugEnabled) {
			Log.d(tag, "------>" + msg);
		}
	}

	public static void logInfo(String msg) {
		logInfoWithTag("LumenApp", msg);
	}

	public static void logError(String tag, String error) {
		Log.e(tag, error);
	}

	public static void logInfoWithTag(String tag, String msg) {
		Log.i(tag, "------>" + msg);
	}

}
