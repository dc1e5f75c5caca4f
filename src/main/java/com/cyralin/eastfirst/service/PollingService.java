package com.cyralin.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyralin.eastfirst.utils.helper.NotifyCenter;

/** Started hourly by AlarmScheduler while signed in: asks the mine page to reload the user's data (code 14). */
public class PollingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotifyCenter.getInstance().post(14);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
