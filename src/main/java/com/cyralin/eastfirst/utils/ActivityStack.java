/*
 * Keeps one shared list of open Activities in the order they were added. The static add and remove
 * edit that list, and the top screen is its last entry.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's open screens, oldest first (BaseActivity adds and removes them). */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    /**
     * Package-visible so helpers in this package, such as ActivityUtils.finishAll, can copy the
     * list.
     */
    final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public static void add(Activity activity) {
        // Duplicates are ignored, so adding a screen again keeps its first position rather than
        // moving it to the top.
        if (!INSTANCE.activities.contains(activity)) {
            INSTANCE.activities.add(activity);
        }
    }

    public static void remove(Activity activity) {
        INSTANCE.activities.remove(activity);
    }

    public int size() {
        return activities.size();
    }

    public Activity getTopActivity() {
        // Returns null when no screen is open, and getCurrentActivityName then returns null too.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public String getCurrentActivityName() {
        Activity top = getTopActivity();
        return top == null ? null : top.getClass().getName();
    }
}
