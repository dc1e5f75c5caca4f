/*
 * Reads and writes string values in the private "eastlive" preferences file.
 */
package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.content.Context;

/** String settings of the live pages (preferences file "eastlive"). */
public class PreferencesUtil {
    public static String get(Context context, String key, String defValue) {
        return context.getSharedPreferences("eastlive", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background, but a get called afterwards in the same process
        // already sees the new value.
        context.getSharedPreferences("eastlive", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
