package com.cyralin.eastfirst.common.domain.interactor.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a service through the alarm manager, once or every so many seconds. A later call for the
 * same service and action replaces the earlier alarm.
 */
public class AlarmScheduler {

    public static void scheduleRepeating(Context context, int seconds, Class<?> service, String action) {
        long interval = seconds * 1000L;
        alarmManager(context).setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval,
                pendingIntent(context, service, action));
    }

    public static void schedule(Context context, Class<?> service, String action) {
        alarmManager(context).set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent(context, service, action));
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent pendingIntent(Context context, Class<?> service, String action) {
        Intent intent = new Intent(context, service);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
