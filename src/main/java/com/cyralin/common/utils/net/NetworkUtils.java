/*
 * Reads the active connection from ConnectivityManager as a code: 0 none, 1 Wi-Fi, 2 mobile. The
 * availability checks and getNetType are all built from that code.
 */
package com.cyralin.common.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Connection state: getNetworkType gives 0 none, 1 wifi, 2 mobile. */
public class NetworkUtils {

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network, or a network that exists but is not connected all
        // give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 0;
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** "wifi", "mobile" or "". */
    public static String getNetType(Context context) {
        int type = getNetworkType(context);
        // Maps 1 to "wifi" and 2 to "mobile"; 0 gives "".
        return type == 1 ? "wifi" : type == 2 ? "mobile" : "";
    }
}
