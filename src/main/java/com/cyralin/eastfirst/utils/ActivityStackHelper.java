package com.cyralin.eastfirst.utils;

import android.app.Activity;

/** Takes a finishing screen off ActivityStack. */
public class ActivityStackHelper {
    public static void onFinish(Activity activity) {
        ActivityStack.remove(activity);
    }
}
