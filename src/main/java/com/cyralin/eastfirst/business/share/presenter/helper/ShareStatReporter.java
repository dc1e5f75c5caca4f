/*
 * Sends one record per share to AppStatReporter.postEncoded: device id, url, title, platform, app
 * type id and app version, joined by tabs in that order. The context is not kept.
 */
package com.cyralin.eastfirst.business.share.presenter.helper;

import android.content.Context;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.common.domain.interactor.helper.AppStatReporter;

/** Reports which platform a news item was shared to (ApiUrls.shareStatUrl, base64 "code"). */
public class ShareStatReporter {
    private final String title;
    private final String url;

    public ShareStatReporter(Context context, String title, String url) {
        this.title = title;
        this.url = url;
    }

    public void report(String platformName) {
        AppStatReporter.postEncoded(AppState.imei + "\t" + url + "\t" + title + "\t" + platformName
                + "\t" + AppConstants.appTypeId + "\t" + AppConstants.appVer);
    }
}
