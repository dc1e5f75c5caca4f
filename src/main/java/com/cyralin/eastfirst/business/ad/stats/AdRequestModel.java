/*
 * Fetches cached ads from the union ad endpoint. requestAd builds a JSON body with
 * buildRequestBody and posts it through NewsApiService off the main thread. The resulting
 * GLCacheAdResponce goes to the caller's subscriber on the main thread. buildRequestBody gathers
 * device, network, app, login, location and user-agent values into GetADRequestParams. It replaces
 * several missing values with placeholder strings so those keys still appear in the JSON.
 */
package com.cyralin.eastfirst.business.ad.stats;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.ad.bean.GLCacheAdResponce;
import com.cyralin.eastfirst.business.ad.bean.GetADRequestParams;
import com.cyralin.eastfirst.business.newdspad.NetworkInfoUtils;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.StatisticsModel;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;

import com.google.gson.Gson;

public class AdRequestModel extends StatisticsModel {

    public AdRequestModel(Context context) {
        super(context);
    }

    /**
     * The request runs on Schedulers.io(); delivery and unsubscription happen on the Android main
     * thread, so the subscriber may touch views.
     */
    public void requestAd(String srcurl, String slotid, final int slottype, int currentcache, final BaseSubscriber<GLCacheAdResponce> subscriber) {

        String totalUrl = ApiUrls.unionApiUrl ;
        String params = buildRequestBody( slotid,  slottype,  srcurl,  currentcache) ;
        NewsApiService adRequestService = ApiServiceFactory.create(NewsApiService.class);
        adRequestService.getCacheAd(totalUrl, params)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .unsubscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext(new rx.functions.Action1<GLCacheAdResponce>() {
                            @Override
                            public void call(GLCacheAdResponce glCacheAdResponce) {
                                subscriber.setHandled(subscriber.handleData(glCacheAdResponce));
                            }
                        })
                        .subscribe(subscriber);
    }

    /**
     * Returns the Gson JSON of a fully populated GetADRequestParams.
     */
    public String buildRequestBody(String slotid, int slottype, String srcurl, int currentcache) {
        String url = ApiUrls.adRequestUrl ;
        GetADRequestParams params = new GetADRequestParams() ;

        String deviceid = DeviceInfoUtils.getDeviceId();
        String mac = DeviceInfoUtils.getMac();
        String imei = DeviceInfoUtils.getImei();
        String vendor = DeviceInfoUtils.getVendor();
        String model = DeviceInfoUtils.getModel();
        // Device type is fixed at "1" and os at "Android".
        String devicetype = "1";
        String os = "Android";
        String osver = DeviceInfoUtils.getOsVersion();
        String devicewidth = DeviceInfoUtils.getScreenWidth() + "";
        String deviceheight = DeviceInfoUtils.getScreenHeight() + "";
        // Network and operator codes are turned into strings by appending "".
        String network = NetworkInfoUtils.getNetworkType(AppContextHolder.getContext()) + "";
        String operatortype = NetworkInfoUtils.getOperatorType(AppContextHolder.getContext()) + "";
        String softtype = AppConfig.softType;
        String softname = AppConfig.softName;
        String position = DeviceInfoUtils.getPosition();
        // A missing position is sent as the literal "null", e.g. "" becomes "null".
        if (position == null || TextUtils.isEmpty(position)) {
            position = "null";
        }
        String qid = DeviceInfoUtils.getQid();
        String typeid = DeviceInfoUtils.getTypeId();
        String appver = DeviceInfoUtils.getAppVersion();
        // Anonymous users send "null"; logged-in users send their account id from LoginHelper.
        String ttaccid = "null" ;
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLogin()) {
            ttaccid = LoginHelper.getInstance(AppContextHolder.getContext()).getAccid() ;
        }

        String lat = "";
        String lng = "";
        String coordtime = "";

        // A coordinate of exactly 0 is treated as unknown and sent as "-1"; a latitude of 31.2 is
        // sent as "31.2".
        if (AppState.latitude == 0) {
            lat = "-1" ;
        } else {
            lat = AppState.latitude+"" ;
        }

        if (AppState.longitude == 0) {
            lng = "-1" ;
        } else {
            lng = AppState.longitude+"" ;
        }

        // With no recorded location time, "0" is sent.
        if (AppState.lastTimestamp == 0) {
            coordtime = "0";
        } else {
            coordtime = AppState.lastTimestamp+"" ;
        }

        String useragent = AppContextHolder.getUserAgent() ;
        // A null or empty user agent becomes "null".
        if (useragent == null || useragent.equals("")) {
            useragent = "null" ;
        }

        params.setAppver(DeviceInfoUtils.getAppVersion());
        params.setDeviceheight(DeviceInfoUtils.getScreenHeight());
        params.setDeviceid(deviceid);
        params.setDevicetype(devicetype);
        params.setDevicewidth(DeviceInfoUtils.getScreenWidth());
        params.setImei(imei);
        params.setMac(mac);
        params.setModel(model);
        params.setNetwork(network);
        params.setOperatortype(operatortype);
        params.setOs(os);
        params.setOsver(osver);
        params.setPosition(position);
        params.setSlotid(slotid);
        // Requests always declare a 0 by 0 slot.
        params.setSlotheight(0);
        params.setSlotwidth(0);
        params.setSlottype(slottype);
        params.setSoftname(softname);
        params.setSofttype(softtype);
        params.setQid(qid);
        // Without this, Gson would omit the srcurl key entirely.
        if (srcurl == null) {
            srcurl = "null" ;
        }
        params.setSrcurl(srcurl);
        params.setTtaccid(ttaccid);
        params.setTypeid(typeid);
        params.setVendor(vendor);
        params.setLat(lat);
        params.setLng(lng);
        params.setCoordtime(coordtime);
        params.setUseragent(useragent);
        // The int cache count is sent as a string, e.g. 3 becomes "3".
        params.setCurrentcache(currentcache+"");
        Gson jsonParser = new Gson();
        String reString = jsonParser.toJson(params);
        return reString;
    }
}
