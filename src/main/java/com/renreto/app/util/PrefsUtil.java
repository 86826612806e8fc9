/*
 * Reads and writes the default SharedPreferences file through the application context, or
 * MyApplication when no context is given, so every caller reaches the same file. Most reads go
 * through getAll, so a value stored under one type can be read as text or as a number. Writes use
 * apply, which updates memory at once and saves to disk asynchronously.
 */
package com.renreto.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renreto.app.MyApplication;

/**
 * The app's one SharedPreferences file (PrefUtils reads and writes the same one). The overloads
 * without a Context use the application.
 */
public class PrefsUtil {

    /**
     * A null context falls back to the application instance; any other context is reduced to its
     * application context.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context == null ? MyApplication.getInstance() : context.getApplicationContext());
    }

    // ---- read ----

    /** The stored text, or "" when there is none. */
    public static String getString(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        // String.valueOf turns a stored boolean, number or set into text; for example, a stored
        // true is returned as "true".
        return value == null ? "" : String.valueOf(value);
    }

    public static String getString(String key) {
        return getString(null, key);
    }

    /** The stored number, or 0; a number stored as text (e.g. expired_at) is read as well. */
    public static long getLong(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // Parsing as a double accepts decimal and exponent text and drops the fraction:
                // "12.9" gives 12, and "1e3" gives 1000.
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                // Text that does not parse yields 0, as does a missing key or a value of another
                // type.
                return 0;
            }
        }
        return 0;
    }

    public static long getLong(String key) {
        return getLong(null, key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // Unlike the getters above, this reads through getBoolean directly, which throws
        // ClassCastException when the key holds a non-boolean value.
        return prefs(null).getBoolean(key, defValue);
    }

    // ---- write ----

    public static void save(Context context, String key, String value) {
        // apply returns before the write reaches disk, but a read right after already sees the new
        // value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        save(context, key, value);
    }

    public static void putString(String key, String value) {
        save(null, key, value);
    }

    public static void putBoolean(String key, boolean value) {
        prefs(null).edit().putBoolean(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs(null).edit().putLong(key, value).apply();
    }

    public static void saveInt(String key, int value) {
        prefs(null).edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        prefs(null).edit().remove(key).apply();
    }
}
