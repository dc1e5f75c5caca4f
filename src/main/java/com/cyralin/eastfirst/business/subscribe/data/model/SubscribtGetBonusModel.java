/*
 * Reports the subscribe task for the signed-in account through Retrofit's enqueue, so the callback
 * runs asynchronously with the server response.
 */
package com.cyralin.eastfirst.business.subscribe.data.model;

import android.content.Context;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

import retrofit2.Callback;

/**
 * Tells the points server that the signed-in reader subscribed to a channel (subscribe task).
 */
public class SubscribtGetBonusModel {

    public void PostSubToGetBonus(Context context, Callback<SimpleHttpResposeEntity> callback) {
        LoginHelper loginHelper = LoginHelper.getInstance(context);
        // When no one is signed in, no request is made and the callback is never called, so
        // callers must not wait on it.
        if (loginHelper.isLoggedIn()) {
            ApiServiceFactory.create(NewsApiService.class)
                    .getAccidStatus(ApiUrls.subscribeTaskUrl, loginHelper.getAccountId()).enqueue(callback);
        }
    }
}
