/*
 * Sends debug and error lines to the Android log under the one tag "ConfigInit", and hands request
 * parameters to HttpUtil.recordParams, which logs the url followed by the parameter list.
 */
package com.cyralin.eastfirst.utils;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.util.List;

/** Debug log of the search holders and of account-task posts. */
public class ConfigInit {
    private static final String TAG = "ConfigInit";

    public static void logMessage(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void applyParams(String url, List<NameValuePair> params) {
        HttpUtil.recordParams(url, params);
    }
}
