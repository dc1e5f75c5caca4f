package com.cyralin.eastfirst;

import android.app.Activity;
import android.content.Context;

/**
 * App-wide run state, filled by the Application class, MainActivity, BaseActivity and LocationManager.
 * nightMode is the night-mode flag most screens read (MainActivity sets it from the "mode" preference).
 */
public class AppState {
    public static boolean nightMode;
    public static boolean isNightMode;
    public static boolean wifiOnly;
    public static boolean firstLaunch;
    public static boolean foreground;
    public static boolean adEnabled;
    public static boolean ready;
    public static Activity currentActivity;
    /** Province from the location lookup (LocationManager), sent as the requests' "position". */
    public static String imei;
    /** City from the location lookup. */
    public static String city;
    /** District from the location lookup. */
    public static String district;
    /** The app's qid, read by the requests as their "lasturl"/refer field. */
    public static String lastUrl;
    public static String buildTime;
    public static String versionName;
    public static double latitude;
    public static double longitude;
    public static long lastTimestamp;
    public static int initStage;

    public static Context getContext() {
        return AppInstance.getInstance().getContext();
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }
}
