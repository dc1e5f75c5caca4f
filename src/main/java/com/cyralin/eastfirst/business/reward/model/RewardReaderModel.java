/*
 * Requests one page of the readers who rewarded an article. The service returns the raw JSON
 * string, which is parsed with Gson into ResponseDataRewReaderList on the IO thread. The
 * subscriber's hooks get the parsed page on that thread, and the same subscriber receives it on
 * the main thread. A logged-out user sends an empty account id.
 */
package com.cyralin.eastfirst.business.reward.model;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.reward.bean.ResponseDataRewReaderList;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.google.gson.Gson;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/** Readers who rewarded an article: POST ApiUrls.newsRewardsUrl (urlid, pgsize, pagenum). */
public class RewardReaderModel {

    public void loadReaders(Context context, String urlId, int pageSize, int page, final BaseSubscriber subscriber) {
        LoginHelper login = LoginHelper.getInstance(context);
        // An empty string rather than null, so the field is still sent when no one is logged in.
        String accid = login.isLogin() ? login.getAccid() : "";
        // Arguments are positional: appTypeId and appVer each appear twice, and every value must
        // stay in the slot the service method declares.
        ApiServiceFactory.create(NewsApiService.class).getUrlNewsList(ApiUrls.newsRewardsUrl, accid, urlId, pageSize, page,
                UserManager.getInstance().getKey(), AppState.imei, "", AppConstants.appType, AppConstants.appTypeId,
                AppState.lastUrl, AppConstants.appTypeId, AppConstants.appVer, "Android" + DeviceUtils.getOsVersion(),
                AppConstants.appVer, DeviceUtils.getDeviceId(context))
                .map(new Func1<String, ResponseDataRewReaderList>() {
                    @Override
                    public ResponseDataRewReaderList call(String json) {
                        // A malformed body makes fromJson throw inside map, and RxJava passes that
                        // to the subscriber's onError instead of onNext.
                        ResponseDataRewReaderList list = new Gson().fromJson(json, ResponseDataRewReaderList.class);
                        // Runs on the IO thread before observeOn, so hook code must not touch
                        // views. onNext sees the same object afterwards.
                        subscriber.runHooks(list);
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /** The same request under the name the author header uses. */
    public void loadRewardReaders(Context context, String urlId, int pageSize, int page, BaseSubscriber subscriber) {
        loadReaders(context, urlId, pageSize, page, subscriber);
    }
}
