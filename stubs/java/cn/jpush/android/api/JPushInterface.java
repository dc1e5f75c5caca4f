package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the JPush push SDK. Receives no pushes itself; keeps the settings the app makes (tags,
 * alias, push and silence times, builders, stopped state) in these fields, and answers tag/alias
 * calls with result 0 as the SDK does on success. A push is the broadcast that the SDK would send,
 * with the SDK's action and extra names below.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static boolean debug;
    public static boolean initialized;
    public static boolean stopped;
    public static Set<String> tags;
    public static String alias;
    public static Set<Integer> pushDays;
    public static int pushStartHour, pushEndHour;
    public static int[] silenceTime;
    public static int latestNotificationNumber;
    public static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
        pushDays = days;
        pushStartHour = startHour;
        pushEndHour = endHour;
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        silenceTime = new int[]{startHour, startMinute, endHour, endMinute};
    }

    public static void setLatestNotificationNumber(Context context, int max) {
        latestNotificationNumber = max;
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags = newTags;
        if (callback != null) {
            callback.gotResult(0, alias, newTags);
        }
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias, tags);
        }
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
