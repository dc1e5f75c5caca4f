package com.cyralin.eastfirst.utils;

import android.app.Activity;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.AppGlobal;
import com.cyralin.eastfirst.AppState;

/** Sets every night-mode flag the screens read from the "mode" preference ("day" or other). */
public class ThemeHelper {
    public static void applyTheme(Activity activity) {
        boolean night = !"day".equals(PreferenceUtils.get(activity, "mode", "day"));
        AppState.nightMode = night;
        AppState.isNightMode = night;
        AppConfig.isNightMode = night;
        AppGlobal.isNightMode = night;
    }
}
