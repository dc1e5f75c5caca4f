/*
 * Writes debug messages to the Android log under the fixed tag "EastNews".
 */
package com.cyralin.common.utils.log;

import android.util.Log;

/** Debug log. */
public class LogUtils {
    public static void log(String message) {
        Log.d("EastNews", message);
    }
}
