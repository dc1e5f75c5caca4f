/*
 * Reads a WebView's user agent and appends the SDK mark to it at most once.
 */
package com.telnenor.tunion.core.util;

import android.webkit.WebView;

/** User agent of a WebView and the SDK's mark in it. */
public class WebViewUtil {
    static final String UA_MARK = " TUnionSDK/0.2.15";

    public static <T> String getUserAgent(T view) {
        return formatUserAgent(getRawUserAgent(view));
    }

    public static <T> String getRawUserAgent(T view) {
        // Any view that is not a WebView yields null here.
        return view instanceof WebView ? ((WebView) view).getSettings().getUserAgentString() : null;
    }

    public static String formatUserAgent(String userAgent) {
        if (userAgent == null) {
            // A null agent becomes the bare mark without its leading space.
            return UA_MARK.trim();
        }
        // The contains check stops repeated calls from appending the mark twice.
        return userAgent.contains(UA_MARK) ? userAgent : userAgent + UA_MARK;
    }
}
