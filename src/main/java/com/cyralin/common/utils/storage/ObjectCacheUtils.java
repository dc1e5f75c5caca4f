/*
 * Extends CacheFileStore with two methods that take the object before dir and name. Both write
 * through writeCache to the same file locations, so reading works through CacheFileStore's read
 * methods.
 */
package com.cyralin.common.utils.storage;

import android.content.Context;

import com.cyralin.common.utils.cache.CacheFileStore;

/** CacheFileStore with the object given before dir and name. */
public class ObjectCacheUtils extends CacheFileStore {

    /**
     * Only the argument order differs; the value must still be Serializable.
     */
    public static void writeObject(Context context, Object value, String dir, String name) {
        writeCache(context, dir, name, value);
    }

    public static void saveObject(Context context, Object value, String dir, String name) {
        writeCache(context, dir, name, value);
    }
}
