package com.live.sdk.api.config;

import android.content.Context;

import com.live.chat.api.model.AppConfig;

/** Stand-in for the live SDK's config setup: marks the config start time. */
public class AppConfigHolder {
    public static void init(Context context) {
        AppConfig.getInstance().setStartTime(System.currentTimeMillis() / 1000L);
    }
}
