/*
 * Tracks the first-run guide with one boolean preference: shouldShow is true until show has run
 * once, and false from then on for the install. show writes only the flag.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;

import com.cyralin.common.utils.prefs.PreferenceUtils;

/** The first-run guide: shown once per install ("guide_shown" preference). */
public class GuideHelper {
    private static final GuideHelper INSTANCE = new GuideHelper();

    public static GuideHelper getInstance() {
        return INSTANCE;
    }

    public boolean shouldShow(Activity activity) {
        return !PreferenceUtils.getBoolean(activity, "guide_shown", false);
    }

    public void show(Activity activity) {
        PreferenceUtils.putBoolean(activity, "guide_shown", true);
    }
}
