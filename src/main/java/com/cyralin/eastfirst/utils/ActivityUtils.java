package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Screen bookkeeping for BaseActivity, and the main pager's current tab index. */
public class ActivityUtils {
    public static int navIndex;

    public static void attach(Activity activity) {
        ActivityStack.add(activity);
    }

    public static void detach(Activity activity) {
        ActivityStack.remove(activity);
    }

    /** Closes every open screen above the first one (the main screen). */
    public static void finishAll(Context context) {
        List<Activity> open = new ArrayList<>(ActivityStack.getInstance().activities);
        for (int i = open.size() - 1; i > 0; i--) {
            open.get(i).finish();
        }
    }

    public static boolean isFastClick() {
        return ClickFilter.isFastClick();
    }
}
