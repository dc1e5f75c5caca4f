package com.live.chat.api.model;

import com.live.api.LiveApi;

/**
 * Stand-in for the live chat SDK's app config: the app id and secret are the live account id and
 * token the app gave LiveApi; startTime (seconds) is when the SDK config was initialised.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    long startTime;

    public static AppConfig getInstance() {
        return instance;
    }

    public void setStartTime(long seconds) {
        startTime = seconds;
    }

    public String getAppId() {
        return LiveApi.getAccId();
    }

    public String getSecret() {
        return LiveApi.getUserToken();
    }

    public long getStartTime() {
        return startTime;
    }
}
