/*
 * Keeps one process-wide instance holding the credentials, a DeviceInfo made on first init and a
 * RequestQueue made on first request. init, getRequestQueue and reset are synchronized so they
 * cannot interleave; the plain getters read without the lock and return null before init or after
 * reset.
 */
package com.telnenor.tunion.core.coreservice.net;

import android.content.Context;

import com.telnenor.tunion.core.util.DeviceInfo;

/** The SDK's network state: app key, default ad zone, device fields and the request queue. */
public class NetManager {
    private static final NetManager instance = new NetManager();
    public String adzoneId;
    private String appKey;
    private String appSecret;
    private DeviceInfo deviceInfo;
    private RequestQueue requestQueue;

    public static NetManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context, String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        // A later init keeps the existing DeviceInfo, so only the keys change.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue();
        }
        return requestQueue;
    }

    /** Back to the state before init; requests in flight are still answered. */
    public synchronized void reset() {
        appKey = null;
        appSecret = null;
        deviceInfo = null;
        if (requestQueue != null) {
            // Stops the old queue from taking new work; the next getRequestQueue call builds a
            // fresh one.
            requestQueue.stop();
            requestQueue = null;
        }
    }

    public String getAdzoneId() {
        return adzoneId;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getAppKey() {
        return appKey;
    }
}
