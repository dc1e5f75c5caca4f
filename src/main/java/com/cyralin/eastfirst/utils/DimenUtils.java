package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.util.TypedValue;

/** Unit conversions: text sizes in sp and lengths in dp to pixels. */
public class DimenUtils {

    public static float getTextSize(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float toPixels(Context context, int sp) {
        return getTextSize(context, sp);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
