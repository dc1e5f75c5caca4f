/*
 * Turns the current connection and the SIM operator into the small integer codes documented on
 * each method. Both values are read from the system services on every call, with no caching. Each
 * method returns 0 when the service or its data is missing.
 */
package com.cyralin.eastfirst.business.newdspad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Network and carrier codes sent with union ad requests. */
public class NetworkInfoUtils {

    /** 0 no network, 1 wifi, 2 mobile data, 3 other. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as no network.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any connected type other than wifi or mobile, such as ethernet, gives 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown (by the SIM's MCC+MNC). */
    public static int getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        // Any operator string that matches none of the values below also ends at 0.
        if (op == null) {
            return 0;
        }
        // Three operator values share code 1.
        if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
            return 1;
        }
        if (op.equals("46001")) {
            return 2;
        }
        return op.equals("46003") ? 3 : 0;
    }
}
