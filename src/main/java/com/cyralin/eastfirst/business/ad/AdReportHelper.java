package com.cyralin.eastfirst.business.ad;

import android.content.Context;
import android.view.View;

import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/** Show and click stats of ads shown outside the news list (e.g. the gallery's recommend grid). */
public class AdReportHelper {
    private static AdReportHelper instance;

    public static synchronized AdReportHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdReportHelper();
        }
        return instance;
    }

    /** The item's ad tags get the view, which reports the show. */
    public void reportShow(NewsEntity news, View view) {
        if (news != null && AdHelper.isAnyAd(news)) {
            AdHelper.bindAdContainer(news, view);
        }
    }

    /** A native ad's click stat. */
    public void reportClick(NewsEntity news, View view) {
        GLAdTag tag = news == null ? null : news.getGlAdTag();
        if (tag != null) {
            tag.report(2);
        }
    }
}
