package com.renreto.app.util;

/**
 * Same preferences as PrefsUtil (update_campaign / new_campaign are written there and read here).
 */
public class PrefUtils {

    public static boolean getBoolean(String key, boolean defValue) {
        return PrefsUtil.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsUtil.putBoolean(key, value);
    }

    public static String getString(String key) {
        return PrefsUtil.getString(key);
    }

    public static void remove(String key) {
        PrefsUtil.remove(key);
    }
}
