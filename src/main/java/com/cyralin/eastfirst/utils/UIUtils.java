package com.cyralin.eastfirst.utils;

import android.widget.TextView;

/** AppContextHolder under the name the detail adapters use, with their extra forms. */
public class UIUtils extends AppContextHolder {
    public static int fontSizeType = defaultTextSize;

    public static String[] getStringArray(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    public static String formatTime(String date) {
        return formatDate(date);
    }

    public static void setTagStyle(TextView textView, int index, boolean night) {
        applyTagStyle(textView, index, night);
    }
}
