/*
 * Gives device, app and network facts as static calls that need no Context: any call that needs
 * one reads through ctx(), the context AppInstance holds, so AppInstance must be set up before
 * use. Many methods are aliases of another; getImei, getIdentifier, getAndroidId and getOpenUdid
 * all return getDeviceId. Identity and screen facts come from DeviceUtils, stored ids from
 * PreferenceUtils, build facts from android.os.Build, and signatures from RequestSigner.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.os.Build;

import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.security.RequestSigner;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.AppConstants;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/** DeviceUtils facts without a Context argument (read on the application context). */
public class DeviceInfoUtils {

    private static Context ctx() {
        return AppInstance.getInstance().getContext();
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId(ctx());
    }

    public static String getImei() {
        return getDeviceId();
    }

    public static String getIdentifier() {
        return getDeviceId();
    }

    public static String getAndroidId() {
        return getDeviceId();
    }

    public static String getOpenUdid() {
        return getDeviceId();
    }

    /** The app has no telephony access: no subscriber id. */
    public static String getImsi() {
        return "";
    }

    /** An id made once per install and kept in the settings. */
    public static String getGuid() {
        // The first call on an install finds no "guid" setting, makes a random UUID and saves it;
        // every later call returns that saved value.
        String guid = PreferenceUtils.getString(ctx(), "guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            PreferenceUtils.putString(ctx(), "guid", guid);
        }
        return guid;
    }

    /** Push registration id, saved by the push helper once the push service gives one. */
    public static String getJpushId() {
        // Empty string, not null, until the "jpush_registration_id" setting has been written.
        return PreferenceUtils.getString(ctx(), "jpush_registration_id", "");
    }

    public static String getMac() {
        return DeviceUtils.getMacAddress(ctx());
    }

    public static String getMacAddress() {
        return getMac();
    }

    public static String getIp() {
        try {
            // Walks every network interface and each of its addresses and returns the first match,
            // so the result depends on the order the system lists them.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // A raw address of 4 bytes is IPv4; IPv6 addresses (16 bytes) and loopback
                    // addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        // Empty when no interface has a matching address or when listing the interfaces throws.
        return "";
    }

    public static String getAppVersion() {
        return AppConstants.appVer;
    }

    public static String getVersionName() {
        return AppConstants.appVer;
    }

    public static String getUserAgent() {
        return AppContextHolder.getUserAgent();
    }

    /** Where the device is: the province from the location lookup. */
    public static String getPosition() {
        // Reads the static AppState.imei field directly and returns whatever the app last stored
        // there, with no lookup of its own.
        return AppState.imei;
    }

    /** The app's qid (channel id): AppState.lastUrl, else the "app_qid" setting. */
    public static String getQid() {
        // Only a null lastUrl falls back to the saved setting; an empty but non-null lastUrl is
        // returned as it is.
        return AppState.lastUrl != null ? AppState.lastUrl : PreferenceUtils.getString(ctx(), "app_qid", "");
    }

    public static String getChannel() {
        return getQid();
    }

    public static String getTypeId() {
        return AppConstants.appTypeId;
    }

    public static String getSign() {
        // Signs the device id, so this value changes only when getDeviceId does; the overload
        // below signs any other text.
        return RequestSigner.sign(getDeviceId());
    }

    public static String getSign(String data) {
        return RequestSigner.sign(data);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsType() {
        return "Android";
    }

    public static String getSystem() {
        // Release "9" gives "Android 9"; getOsVersion returns the release alone.
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getVendorName() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static int getScreenWidth() {
        return DeviceUtils.getScreenWidth(ctx());
    }

    public static int getScreenHeight() {
        return DeviceUtils.getScreenHeight(ctx());
    }

    public static String getResolution() {
        return DeviceUtils.getResolution(ctx());
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetType(ctx());
    }

    public static String getNetType() {
        return getNetworkType();
    }
}
