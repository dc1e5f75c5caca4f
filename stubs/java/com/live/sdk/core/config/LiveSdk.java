package com.live.sdk.core.config;

import android.content.Context;

import com.live.sdk.api.config.AppConfigHolder;

/** Stand-in for the live SDK's init: sets up its config. */
public class LiveSdk {
    public static void init(Context context) {
        AppConfigHolder.init(context);
    }
}
