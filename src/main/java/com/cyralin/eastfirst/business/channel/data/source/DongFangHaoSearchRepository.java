/*
 * Sends a search to ApiUrls.dfhSearchUrl with a nickname, a key, and the start and size values,
 * plus device, client and login fields. The request runs on SchedulerUtils' io scheduler. The
 * DongFangHaoSearchInfo result reaches the caller's subscriber on the main thread after its hooks
 * run.
 */
package com.cyralin.eastfirst.business.channel.data.source;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.SchedulerUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSearchInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;

public class DongFangHaoSearchRepository {


    /**
     * start and size are passed through as strings without any check.
     */
    public void searchDongFangHao(String nickName, String key, String start, String size, BaseSubscriber<DongFangHaoSearchInfo> subscriber) {
        Context context = AppContextHolder.getContext();
        String url = ApiUrls.dfhSearchUrl;
        // Two imei values are sent: one read from the device on this call and the value stored in
        // AppState.
        String deviceimei = DeviceUtils.getImei(context);
        String imei = AppState.imei;
        String devicecode = AppConfig.deviceCode;
        String devicename = AppConfig.deviceName;
        String qid = PreferenceUtils.getString(AppContextHolder.getContext(), "app_qid", null);
        String clienttype = AppConstants.appTypeId;
        String deviceAddress = DeviceUtils.getMacAddress(context);
        // There is no space after "Android" here, unlike the "Android " prefix in
        // ChannelSyncManager.
        String os = "Android" + DeviceUtils.getOsVersion();
        String channelsrc = AppConstants.appVer;
        String network = DeviceUtils.getNetworkType(context);
        LoginHelper loginHelper = LoginHelper.getInstance(context);
        // A guest sends an empty accid rather than null.
        String accid = loginHelper.isLoggedIn() ? loginHelper.getUid() : "";
        ApiServiceFactory.create(NewsApiService.class)
                .searchDfh(url, nickName, accid, key, start, size, deviceimei, imei, devicecode, devicename,
                        qid, clienttype, deviceAddress, os, channelsrc, network)
                .subscribeOn(SchedulerUtils.getIoScheduler())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new rx.functions.Func1<DongFangHaoSearchInfo, DongFangHaoSearchInfo>() {
                    @Override
                    public DongFangHaoSearchInfo call(DongFangHaoSearchInfo data) {
                        // The hook result is not stored with setSkipped, unlike the requests in
                        // ChannelSyncManager.
                        subscriber.runHooks(data);
                        return data;
                    }
                })
                .subscribe(subscriber);

    }


}
