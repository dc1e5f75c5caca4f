package com.cyralin.eastfirst.business.newsstream.view.util;

import android.content.Context;

import com.cyralin.eastfirst.business.newsstream.view.binder.NewsViewBinder;

/**
 * The video list's name for NewsViewBinder.recordTitleClick: counts a click per title style.
 */
public class TitleDisplayUtils {

    public static void bindTitleDisplay(Context context, String titleDisplay) {
        NewsViewBinder.recordTitleClick(context, titleDisplay);
    }
}
