package com.cyralin.common.utils;

import android.content.Context;

/** The app's id in reports: its package name. */
public class AppInfoUtils {
    public static String getAppInfo(Context context) {
        return context.getPackageName();
    }
}
