package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * App toast. makeText returns the toast to show; showToast shows it at once.
 */
public class MToast {

    public static Toast makeText(Context context, String text, int duration) {
        // Values other than LENGTH_LONG (1) show briefly; callers also pass milliseconds.
        return Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        makeText(context, text, duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showToastVideo(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }
}
