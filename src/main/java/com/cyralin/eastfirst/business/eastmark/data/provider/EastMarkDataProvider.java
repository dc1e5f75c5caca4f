/*
 * Sends the two author requests through NewsApiService and hands each JSON answer to
 * DfhRequests.deliver, which parses it into the model type and delivers it to the subscriber on
 * the main thread.
 */
package com.cyralin.eastfirst.business.eastmark.data.provider;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentre;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

/** Author info (ApiUrls.dfhUserUrl) and the author's article pages (ApiUrls.dfhNewsUrl). */
public class EastMarkDataProvider {

    /**
     * Arguments go in the service's positional order: account id (empty when signed out), author
     * id, user key, IMEI, an empty string, then app type, type id, AppState.lastUrl, type id
     * again, app version, OS, version again and device id. The answer arrives as
     * EastMarkCentreInfo.
     */
    public void eastMarkInfo(Context context, String dfhId, BaseSubscriber<EastMarkCentreInfo> subscriber) {
        DfhRequests.deliver(ApiServiceFactory.create(NewsApiService.class).getDfhDetail(ApiUrls.dfhUserUrl,
                DfhRequests.accid(context), dfhId, UserManager.getInstance().getKey(), DfhRequests.ime(), "",
                AppConstants.appType, AppConstants.appTypeId, AppState.lastUrl, AppConstants.appTypeId,
                DfhRequests.appVer(), DfhRequests.os(), DfhRequests.appVer(), DfhRequests.deviceId(context)),
                EastMarkCentreInfo.class, subscriber);
    }

    /**
     * authorName and startColumn follow the account id, then an empty string, the user key and
     * count; the remaining fields match eastMarkInfo's, including its empty string after the IMEI.
     * The answer arrives as EastMarkCentre.
     */
    public void eastMarkCentre(Context context, String authorName, String startColumn, String count,
                               BaseSubscriber<EastMarkCentre> subscriber) {
        DfhRequests.deliver(ApiServiceFactory.create(NewsApiService.class).getAuthorNews(ApiUrls.dfhNewsUrl,
                DfhRequests.accid(context), authorName, startColumn, "", UserManager.getInstance().getKey(), count,
                DfhRequests.ime(), "", AppConstants.appType, AppConstants.appTypeId, AppState.lastUrl,
                AppConstants.appTypeId, DfhRequests.appVer(), DfhRequests.os(), DfhRequests.appVer(),
                DfhRequests.deviceId(context)), EastMarkCentre.class, subscriber);
    }
}
