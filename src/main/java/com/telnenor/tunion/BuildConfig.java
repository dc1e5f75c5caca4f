package com.telnenor.tunion;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.telnenor.tunion";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "standard";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "0.2.15";
    public static final String SDK_VERSION = "0.2.15";
    public static final boolean LOG_ENABLED = false;
}
