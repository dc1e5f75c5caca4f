package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.AppState;

/**
 * Whether the app may show its own ads (the banner shown on return from the background).
 */
public class AdSwitchHelper {

    private static AdSwitchHelper instance;

    public static synchronized AdSwitchHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdSwitchHelper();
        }
        return instance;
    }

    public boolean isAdEnabled() {
        return AppState.adEnabled;
    }
}
