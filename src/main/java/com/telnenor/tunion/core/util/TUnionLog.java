/*
 * Routes SDK messages to android's log at debug, info or error level and drops all of them while
 * the public enabled flag is false.
 */
package com.telnenor.tunion.core.util;

import android.util.Log;

/** SDK log, written only when enabled. */
public class TUnionLog {
    public static final String TAG = "TUnionSDK";
    public static boolean enabled = false;
    public static boolean debug = false;

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Unlike log and info, error writes under the caller's tag rather than TAG.
     */
    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
