package com.cyralin.eastfirst.utils;

import android.content.Context;

import com.cyralin.common.utils.prefs.PreferenceUtils;

/** Remembers the last opened news URL ("last_visit_url"). */
public class NewsUtils {
    public static void recordVisit(Context context, String url) {
        PreferenceUtils.putString(context, "last_visit_url", url);
    }
}
