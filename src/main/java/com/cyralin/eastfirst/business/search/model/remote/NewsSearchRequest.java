/*
 * Builds both search calls from the keyword, the paging cursors of the previous answer and a fixed
 * set of app and device identifiers. Both send the result through the same pipeline: request on an
 * IO thread, hooks there, delivery on the main thread. The composite search uses the caller's
 * context. The video search uses the app-wide context and also reports whether the active network
 * is Wi-Fi.
 */
package com.cyralin.eastfirst.business.search.model.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Keyword search. The composite (all) search pages news and video with their own cursors
 * (ApiUrls.searchAppUrl); the video search pages videos only (ApiUrls.searchVideoUrl).
 * The subscriber's hook sees the answer on the worker thread, onNext/onCompleted on the main thread.
 */
public class NewsSearchRequest {

    private static String accid(Context context) {
        LoginHelper login = LoginHelper.getInstance(context);
        // An empty string for logged-out users, so the parameter is still sent.
        return login.isLogin() ? login.getAccid() : "";
    }

    /**
     * The four cursor arguments come from the previous page's stkey_zixun, lastcol_zixun,
     * stkey_video and lastcol_video.
     */
    public void search(Context context, String keyword, String stkeyZixun, String lastcolZixun, String stkeyVideo,
                       String lastcolVideo, String splitWords, String mainType, final BaseSubscriber subscriber) {
        // Arguments are positional: appTypeId and appVer each appear twice, and the two device id
        // sources (DeviceUtils.getImei and AppState.imei) are separate values in separate slots.
        Observable<NewsSearchInfo> call = ApiServiceFactory.create(NewsApiService.class).searchNewsWithAccid(ApiUrls.searchAppUrl,
                keyword, stkeyZixun, lastcolZixun, stkeyVideo, lastcolVideo, splitWords, mainType, AppConstants.appType,
                AppConstants.appTypeId, DeviceUtils.getImei(context), AppState.lastUrl, AppConstants.appTypeId, AppConstants.appVer,
                "Android" + DeviceUtils.getOsVersion(), accid(context), AppConstants.appVer, DeviceUtils.getDeviceId(context), AppState.imei);
        // The hook copies in this map run before observeOn and therefore stay on the IO thread.
        call.map(new Func1<NewsSearchInfo, NewsSearchInfo>() {
            @Override
            public NewsSearchInfo call(NewsSearchInfo info) {
                subscriber.runHooks(info);
                return info;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void search(String keyword, String stkeyVideo, String lastcolVideo, String splitWords, String mainType,
                       final BaseSubscriber<NewsSearchInfo> subscriber) {
        // No context is passed in, so the app-wide one supplies the system service and device ids.
        Context context = AppContextHolder.getContext();
        NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives a null NetworkInfo and "0"; mobile data gives "0"; only a Wi-Fi
        // connection gives "1".
        String wifi = net != null && net.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "0";
        ApiServiceFactory.create(NewsApiService.class).searchVideoNews(ApiUrls.searchVideoUrl, keyword, stkeyVideo,
                lastcolVideo, splitWords, mainType, AppConstants.appType, AppConstants.appTypeId, DeviceUtils.getImei(context),
                AppState.lastUrl, AppConstants.appTypeId, AppConstants.appVer, "Android" + DeviceUtils.getOsVersion(),
                accid(context), AppConstants.appVer, DeviceUtils.getDeviceId(context), AppState.imei, wifi)
                .map(new Func1<NewsSearchInfo, NewsSearchInfo>() {
                    @Override
                    public NewsSearchInfo call(NewsSearchInfo info) {
                        subscriber.runHooks(info);
                        return info;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
