package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

/**
 * The channel (qid) this build is published through. An install that came in through it is also
 * reported to the wake-up log with its qid.
 */
public class ChannelHelper {

    public static boolean matchesQid(String qid) {
        return !TextUtils.isEmpty(qid) && qid.equals(AppContextHolder.getString(R.string.qid));
    }

    public static String getReportUrl(Context context) {
        return ApiUrls.appWakeUpUrl + "?qid=" + context.getString(R.string.qid);
    }
}
