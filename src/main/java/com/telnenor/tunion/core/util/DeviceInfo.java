/*
 * Reads device and host app fields from the application context, which it keeps so the object can
 * outlive the caller's activity. The client id is made once per installation: when none is stored,
 * a random UUID is generated and saved in private preferences, and later instances read it back
 * and cache it. The other getters read fresh values on each call.
 */
package com.telnenor.tunion.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/** The device and host app fields sent with the convert request. */
public class DeviceInfo {
    private final Context context;
    private final String clientId;

    public DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = this.context.getSharedPreferences("tunion_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes asynchronously; the id is used from memory right away, so the write
            // need not finish first.
            prefs.edit().putString("client_id", id).apply();
        }
        clientId = id;
    }

    /** The host app's label. */
    public String getAliApp() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The trade site's "acookie" cookie, if set. */
    public String getACookie() {
        return CookieHelper.getCookieValue(context, "acookie");
    }

    public String getMcid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Installation id kept in the SDK's settings. */
    public String getClientId() {
        return clientId;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        try {
            // A failed package lookup gives null instead of propagating the exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
