/*
 * Static helpers that resolve colour, drawable and string ids through AppContextHolder's context.
 * Row code can read resources without being passed a Context.
 */
package com.cyralin.eastfirst.business.newsstream.util;

import android.graphics.drawable.Drawable;

import com.cyralin.eastfirst.utils.AppContextHolder;

/**
 * App resources for the feed rows, read through the application context.
 */
public class ResourceUtils {

    /**
     * Resolved with no theme, so night colours come from choosing a different id, as the callers
     * do.
     */
    public static int getColor(int resId) {
        return AppContextHolder.getContext().getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return AppContextHolder.getContext().getResources().getDrawable(resId);
    }

    public static String getString(int resId) {
        return AppContextHolder.getContext().getString(resId);
    }
}
