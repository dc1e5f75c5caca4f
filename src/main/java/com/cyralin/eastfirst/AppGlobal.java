/*
 * Gives the stream widgets the application context stored in AppInstance, and one handler that is
 * built on first use and posts to the main looper.
 */
package com.cyralin.eastfirst;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Application context and main-thread handler for the stream widgets. */
public class AppGlobal {
    public static boolean isNightMode;
    private static Handler mainHandler;

    public static Context getContext() {
        return AppInstance.getInstance().getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
