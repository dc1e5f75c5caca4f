package com.cyralin.eastfirst.business.newsdetail.stat.helper.impl;

import android.app.Activity;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.utils.stats.EventReporter;

/** Reports an article page that failed to load: error code, news url, type and list index. */
public class NewsDetailStatistics {

    public NewsDetailStatistics(Activity activity) {
    }

    public void report(int errorCode, TopNewsInfo newsInfo, String type, String index) {
        EventReporter.report("detail_load_fail", errorCode + "\t" + (newsInfo == null ? "" : newsInfo.getUrl())
                + "\t" + type + "\t" + index);
    }
}
