package com.cyralin.eastfirst.utils;

import android.content.Context;

/** DimenUtils under the name the text-only item uses. */
public class FontSizeUtils extends DimenUtils {
    public static float getTextSizePx(Context context, int sp) {
        return getTextSize(context, sp);
    }
}
