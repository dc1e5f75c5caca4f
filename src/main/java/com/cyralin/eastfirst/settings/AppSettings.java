/*
 * Reads and writes two boolean preferences, each true until first written. getInstance makes a new
 * object on every call and nothing is cached, so each read goes to the preferences and a write
 * through one instance is seen by every other.
 */
package com.cyralin.eastfirst.settings;

import android.content.Context;

import com.cyralin.common.utils.prefs.PreferenceUtils;

/** One-time share prompts: both flags start on and are turned off once their prompt has shown. */
public class AppSettings {
    private final Context context;

    private AppSettings(Context context) {
        // Keeps the application context when there is one, so the object does not hold on to an
        // Activity passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    public boolean isShareEnabled() {
        return PreferenceUtils.getBoolean(context, "share_login_tip", true);
    }

    public void setShareEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(context, "share_login_tip", enabled);
    }

    public boolean isShareThresholdEnabled() {
        return PreferenceUtils.getBoolean(context, "share_threshold_tip", true);
    }

    public void setShareThresholdEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(context, "share_threshold_tip", enabled);
    }
}
