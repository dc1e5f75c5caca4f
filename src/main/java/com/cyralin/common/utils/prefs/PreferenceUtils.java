/*
 * Stores typed settings in one private SharedPreferences file, reached through sp(). The get and
 * put overloads forward to the typed methods, chosen by the Java type of the default or value.
 * Reads return the given default when the key is missing. Writes use apply(), which updates memory
 * at once and saves to disk in the background.
 */
package com.cyralin.common.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings store: one SharedPreferences file, typed reads and writes. */
public class PreferenceUtils {
    /**
     * Every method reads and writes this one file, so keys from all callers share a single
     * namespace.
     */
    private static final String FILE = "eastnews_prefs";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean get(Context context, String key, boolean def) {
        return getBoolean(context, key, def);
    }

    /**
     * The overload depends on the literal: get(ctx, k, 0) reads an int, while get(ctx, k, 0L)
     * reads a long.
     */
    public static int get(Context context, String key, int def) {
        return getInt(context, key, def);
    }

    /**
     * Reading a key stored as an int through the long form throws ClassCastException from
     * SharedPreferences, so keep one type for each key.
     */
    public static long get(Context context, String key, long def) {
        return getLong(context, key, def);
    }

    public static String get(Context context, String key, String def) {
        return getString(context, key, def);
    }

    public static void put(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void put(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putValue(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return sp(context).getLong(key, def);
    }

    /**
     * Gives def only when the key is missing; a stored null string is still possible through
     * putString.
     */
    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() makes the value visible to reads in this process at once, while the disk write
        // happens in the background and reports no error.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
