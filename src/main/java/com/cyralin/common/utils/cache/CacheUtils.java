/*
 * Extends CacheFileStore with list reads, a default "cache" dir for key-only calls, and a reversed
 * argument order for putObject. It also forwards two string methods to PreferenceUtils, so those
 * values live in shared preferences, not in cache files.
 */
package com.cyralin.common.utils.cache;

import android.content.Context;

import com.cyralin.common.utils.prefs.PreferenceUtils;

import java.util.List;

/** CacheFileStore under the name the channel, detail and push screens use, with their forms. */
public class CacheUtils extends CacheFileStore {
    /**
     * Relative, so key-only entries resolve under filesDir/cache.
     */
    private static final String DEFAULT_DIR = "cache";

    public static void saveList(Context context, String dir, String name, List<?> list) {
        writeCache(context, dir, name, list);
    }

    public static List<?> readList(Context context, String dir, String name) {
        Object value = readCache(context, dir, name);
        // Gives null both when nothing was stored and when the stored object is not a List.
        return value instanceof List ? (List<?>) value : null;
    }

    public static void saveObject(Context context, String dir, String name, Object value) {
        writeCache(context, dir, name, value);
    }

    public static void saveObject(Context context, String key, Object value) {
        writeCache(context, DEFAULT_DIR, key, value);
    }

    public static Object readObject(Context context, String key) {
        return readCache(context, DEFAULT_DIR, key);
    }

    /** The reading-history form: the object comes before the name. */
    public static void putObject(Context context, String dir, Object value, String name) {
        writeCache(context, dir, name, value);
    }

    /**
     * Reads from shared preferences, not from a cache file.
     */
    public static String getString(Context context, String key, String def) {
        return PreferenceUtils.getString(context, key, def);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceUtils.putString(context, key, value);
    }
}
