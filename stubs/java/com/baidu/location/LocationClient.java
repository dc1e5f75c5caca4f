package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client. start() reports, on the main thread, the fix set
 * in the system property "eastnews.location" as "province,city,district,latitude,longitude"
 * (e.g. "北京市,北京市,海淀区,39.98,116.30"); with no or a malformed setting it reports null
 * (no fix), as the SDK does when locating fails.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = read(System.getProperty("eastnews.location"));
                List<BDLocationListener> targets;
                synchronized (LocationClient.this) {
                    if (!started) {
                        return;
                    }
                    targets = new ArrayList<>(listeners);
                }
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public synchronized void stop() {
        started = false;
    }

    static BDLocation read(String setting) {
        if (setting == null) {
            return null;
        }
        String[] parts = setting.split(",");
        if (parts.length != 5) {
            return null;
        }
        try {
            return new BDLocation(parts[0].trim(), parts[1].trim(), parts[2].trim(),
                    Double.parseDouble(parts[3].trim()), Double.parseDouble(parts[4].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
