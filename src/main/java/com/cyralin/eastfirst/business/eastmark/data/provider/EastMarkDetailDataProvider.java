/*
 * Sends one subscribe-flag request for an author through NewsApiService and hands the JSON answer,
 * parsed as EastMarkSub, to the subscriber on the main thread via DfhRequests.deliver.
 */
package com.cyralin.eastfirst.business.eastmark.data.provider;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

/** Subscribes to an author (dyflag "1") or cancels it (dyflag "0"): ApiUrls.dfhDyUrl. */
public class EastMarkDetailDataProvider {

    /**
     * dyflag goes right after the author id and the other fields match the author info request, so
     * a signed-out caller sends an empty account id; sign-in is not checked here.
     */
    public void eastMarkSubscribe(Context context, String dfhId, String dyflag, BaseSubscriber<EastMarkSub> subscriber) {
        DfhRequests.deliver(ApiServiceFactory.create(NewsApiService.class).postDfhDyFlag(ApiUrls.dfhDyUrl,
                DfhRequests.accid(context), dfhId, dyflag, UserManager.getInstance().getKey(), DfhRequests.ime(), "",
                AppConstants.appType, AppConstants.appTypeId, AppState.lastUrl, AppConstants.appTypeId,
                DfhRequests.appVer(), DfhRequests.os(), DfhRequests.appVer(), DfhRequests.deviceId(context)),
                EastMarkSub.class, subscriber);
    }
}
