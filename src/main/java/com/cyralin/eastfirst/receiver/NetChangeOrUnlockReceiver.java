package com.cyralin.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;

/**
 * MainActivity's receiver (network change, unlock, home key): when the connection is back, the
 * main screen is told to reload its channels (code -3).
 */
public class NetChangeOrUnlockReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The state delivered on registering is the current one, not a change.
        if (!isInitialStickyBroadcast() && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && NetworkUtils.isNetworkAvailable(context)) {
            NotifyCenter.getInstance().post(-3);
        }
    }
}
