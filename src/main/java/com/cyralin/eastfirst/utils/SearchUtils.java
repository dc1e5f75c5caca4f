package com.cyralin.eastfirst.utils;

import android.text.TextUtils;

/** Search one-box rules: which keywords and box types get a one-box, and where it goes. */
public class SearchUtils {

    public static boolean shouldSkipOneBox(String keyword) {
        return keyword == null || keyword.trim().length() == 0;
    }

    public static boolean isUnsupportedOneBoxType(String type) {
        return TextUtils.isEmpty(type);
    }

    /** List index for the one-box web item: below the first news, whose time the channel head reads from row 1. */
    public static int getOneBoxPosition(String type) {
        return 1;
    }

    public static String getOneBoxStatName(String type) {
        return "onebox_" + type;
    }
}
