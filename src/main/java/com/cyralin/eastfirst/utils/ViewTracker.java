/*
 * Builds a tracker named after the runtime class of the given Context; track() then logs a
 * page_view event with that simple class name through EventReporter.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;

import com.cyralin.eastfirst.utils.stats.EventReporter;

/** Page-view event for a screen. */
public class ViewTracker {
    private final String page;

    private ViewTracker(String page) {
        this.page = page;
    }

    public static ViewTracker forPage(Context context) {
        return new ViewTracker(context.getClass().getSimpleName());
    }

    public void track() {
        EventReporter.report("page_view", page);
    }
}
