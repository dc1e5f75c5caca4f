package com.cyralin.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastnews.R;

/** The install channel (qid) and app version. */
public class ChannelUtils {

    public static String getChannel(Context context) {
        return context.getString(R.string.qid);
    }

    public static String getChannelId(Context context) {
        return getChannel(context);
    }

    public static String getVersion(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    /** True for a channel build (a qid is set). */
    public static boolean isEnabled() {
        return !TextUtils.isEmpty(getChannel(AppInstance.getInstance().getContext()));
    }
}
