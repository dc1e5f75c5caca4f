package com.cyralin.eastfirst.common.domain.interactor.helper.jpush;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;

/**
 * Notification styles for pushed messages: the default one (sound, vibration, lights) and a mute
 * one for the silence hours. Both show the app icon and close when tapped.
 */
public class JPushUtil {

    public static BasicPushNotificationBuilder getJPushDefualtBuilder(Context context) {
        BasicPushNotificationBuilder builder = getJPushMuteBuilder(context);
        builder.notificationDefaults = Notification.DEFAULT_ALL;
        return builder;
    }

    public static BasicPushNotificationBuilder getJPushMuteBuilder(Context context) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = context.getApplicationInfo().icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = 0;
        return builder;
    }
}
