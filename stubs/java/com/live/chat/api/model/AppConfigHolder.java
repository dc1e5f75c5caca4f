package com.live.chat.api.model;

/** Stand-in for the live chat SDK's config access. */
public class AppConfigHolder {
    public static AppConfig getInstance() {
        return AppConfig.getInstance();
    }
}
