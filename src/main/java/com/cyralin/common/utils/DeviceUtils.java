/*
 * Reads device, system, network, screen and app-version values through Android's Settings, Build,
 * ConnectivityManager, WifiManager, PackageManager and NotificationManager. Many methods are
 * second names that forward to one reader: device id, MAC address, OS version, network type,
 * resolution or version name. Readers that can fail return "" instead, or fall back to
 * AppConstants.appVer for the version. No state is kept, so each call reads the current value
 * again.
 */
package com.cyralin.common.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.cyralin.eastfirst.api.AppConstants;

/** Device, system and app facts sent with the app's requests. */
public class DeviceUtils {

    /** The device id: the system's ANDROID_ID (the app reads no telephony ids). */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString may return null, so null becomes "" and callers never get
        // null.
        return id == null ? "" : id;
    }

    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    public static String getImeis(Context context) {
        return getDeviceId(context);
    }

    public static String getUserId(Context context) {
        return getDeviceId(context);
    }

    /**
     * Builds a path inside the app's files dir named after the device id, for example filesDir +
     * "/" + id.
     */
    public static String getCacheKey(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/" + getDeviceId(context);
    }

    public static String getMacAddress(Context context) {
        try {
            // The application context is used so the WifiManager is not tied to a shorter-lived
            // Activity context.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        return getMacAddress(context);
    }

    public static String getMacId(Context context) {
        // Removes the colons, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
        return getMacAddress(context).replace(":", "");
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return getOsVersion();
    }

    public static String getOs(Context context) {
        return "Android";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getVendor(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    /** "wifi", "mobile" or "" without a connection. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi counts as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getNetType(Context context) {
        return getNetworkType(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** "width*height" in pixels. */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For a 1080 by 1920 display this gives "1080*1920", in current orientation pixels.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getScreenInfo(Context context) {
        return getResolution(context);
    }

    /** The installed version name; the app's own version (AppConstants.appVer) when it has none. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package with no versionName falls through to the same fallback as a failed lookup.
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            // not installed as a package
        }
        // Reached when the lookup throws or the name is null.
        return AppConstants.appVer;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager counts as enabled.
        return nm == null || nm.areNotificationsEnabled();
    }

    /** A file name for a URL: its hash, so any URL maps to a safe name. */
    public static String toFileName(String url) {
        // Masking with 0x7fffffff clears the sign bit, so the name never starts with "-"; "abc"
        // hashes to 96354 and gives "96354".
        return url == null ? "" : String.valueOf(url.hashCode() & 0x7fffffff);
    }
}
