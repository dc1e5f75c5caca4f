/*
 * Makes two ad network calls through the shared NewsApiService. One fetches a page's ads as an Rx
 * stream delivered on the main thread. The other sends one show or click report through a Retrofit
 * callback. The page type picks the ad endpoint, and the operation type picks the report endpoint.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

import retrofit2.Callback;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fetches the ads of a page type (open, list, detail, video) and reports ad shows and clicks.
 */
public class AdModel extends StatisticsModel {

    public AdModel(Context context) {
        // The context field that the report call reads for the device and account values comes
        // from the parent.
        super(context);
    }

    /**
     * Asks the ad server of the page type for ads; the subscriber's handleResult sees the answer
     * before onNext.
     */
    public void getAdFromServer(String pgtype, String newstype, String url, String pgnum, String adtype,
                                int position, final BaseSubscriber<InformationEntity> subscriber) {
        // "detail" and "video" each have their own endpoint. Any other type, null included, goes
        // to the app ad endpoint; for example, "list" goes to adAppUrl.
        String api = "detail".equals(pgtype) ? ApiUrls.adDetailUrl
                : "video".equals(pgtype) ? ApiUrls.videoPlayAdUrl : ApiUrls.adAppUrl;
        ApiServiceFactory.create(NewsApiService.class)
                .getInfoByPgType(api, pgtype, newstype, url, pgnum, adtype, String.valueOf(position), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<InformationEntity>() {
                    @Override
                    public void call(InformationEntity information) {
                        // Runs on the main thread just before the subscriber's onNext, so the flag
                        // set from handleResult's return is already in place when onNext arrives.
                        subscriber.setHandled(subscriber.handleResult(information));
                    }
                })
                .subscribe(subscriber);
    }

    /** Reports a "show" or "click" of an ad with the device and account fields. */
    public void postStatistToServer(String optype, String frUrl, String ggUrl, String ggId, String accurateurl,
                                    String pgtype, String adpgnum, String adidx,
                                    Callback<SimpleHttpResposeEntity> callback) {
        // Only "click" counts as a click; any other value, null included, is reported as a show.
        String api = "click".equals(optype) ? ApiUrls.dspClickUrl : ApiUrls.dspShowUrl;
        // A signed-out user is sent as the text "null".
        String accid = LoginHelper.getInstance(context).getAccid();
        ApiServiceFactory.create(NewsApiService.class)
                .reportAdClick(api, AppConfig.softType, AppConfig.softName, frUrl, ggUrl, ggId,
                        DeviceUtils.getImei(context), AppState.lastUrl, AppConstants.appTypeId, AppConstants.appVer,
                        "Android" + DeviceUtils.getOsVersion(), accid == null ? "null" : accid, AppConstants.appVer,
                        DeviceUtils.getDeviceId(context), accurateurl, pgtype, adpgnum, adidx)
                .enqueue(callback);
    }
}
