/*
 * Does two separate jobs for a news page. report joins twelve values into one tab-separated line,
 * starting with the device imei, and hands it to AppStatReporter to encode and post. buildParams
 * passes the source id to ShareUrlParams, using the context stored at construction.
 */
package com.cyralin.eastfirst.business.newsdetail.data.report;

import android.content.Context;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.newsdetail.data.share.ShareUrlParams;
import com.cyralin.eastfirst.common.domain.interactor.helper.AppStatReporter;

/** Logs actions on a news page (ApiUrls.clickStatUrl, encoded "code") and builds its share parameters. */
public class NewsDetailReporter {
    private final Context context;

    public NewsDetailReporter(Context context) {
        this.context = context;
    }

    /**
     * The context parameter is unused. The field order is fixed, so the receiver reads values by
     * position; a null argument is written as the text null, and pageNum as its digits, e.g. 2
     * becomes "2".
     */
    public void report(Context context, String sourceId, String page, String action, String type, String from, String hotnews,
                       String recommendType, String extra, String supTop, int pageNum, String searchWords) {
        AppStatReporter.postEncodedCode(ApiUrls.clickStatUrl, AppState.imei + "\t" + sourceId + "\t" + page + "\t" + action
                + "\t" + type + "\t" + from + "\t" + hotnews + "\t" + recommendType + "\t" + extra + "\t" + supTop
                + "\t" + pageNum + "\t" + searchWords);
    }

    /**
     * A new ShareUrlParams is built on each call, with the constructor's context.
     */
    public String buildParams(String sourceId) {
        return new ShareUrlParams(context).build(sourceId);
    }
}
