package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for JPush's notification style: icon, flags and defaults of a pushed notification. */
public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
