package com.cyralin.eastfirst.api;

/** Fixed app parameters sent with requests. Keys and secrets stay empty: the app shows no value for them. */
public class AppConfig {
    /** Night theme flag some item holders read (ThemeHelper sets it). */
    public static boolean isNightMode;
    public static final String appId = "";
    public static final String appKey = "";
    public static final String appSecret = "";
    public static final String clientKey = "";
    public static final String clientSecret = "";
    public static final String APP_TYPE_ID = AppConstants.appTypeId;
    public static final String appType = AppConstants.appType;
    public static final String appName = AppConstants.appName;
    public static final String softType = AppConstants.appType;
    public static final String softName = AppConstants.appName;
    public static final String versionName = AppConstants.appVer;
    public static final String CHANNEL_VERSION = AppConstants.appVer;
    public static final String splitVersion = "1";
    public static final String appPara = "";
    public static final String appTime = "";
    public static final String ttloc = "";
    public static final String newsc = "";
    public static final String COMPANY = "";
    public static final String SUB_CHANNEL = "";
    public static final String deviceCode = "";
    public static final String deviceName = "";
    public static final String newsId = "";
    public static final String newsType = "";
}
