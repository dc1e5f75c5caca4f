package com.cyralin.eastfirst.utils;

import android.content.Context;

/** DimenUtils under the name the detail adapter uses. */
public class SizeUtils extends DimenUtils {
    public static float toPx(Context context, int sp) {
        return getTextSize(context, sp);
    }
}
