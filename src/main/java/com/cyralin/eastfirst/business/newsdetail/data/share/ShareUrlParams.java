package com.cyralin.eastfirst.business.newsdetail.data.share;

import android.content.Context;
import android.net.Uri;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.AppConstants;

/** Query string added to a shared page's url: which app (qid, type id, version) shared it, and from where. */
public class ShareUrlParams {

    public ShareUrlParams(Context context) {
    }

    public String build(String from) {
        return "qid=" + Uri.encode(AppState.lastUrl == null ? "" : AppState.lastUrl) + "&apptypeid=" + AppConstants.appTypeId
                + "&ver=" + AppConstants.appVer + "&from=" + Uri.encode(from == null ? "" : from);
    }
}
