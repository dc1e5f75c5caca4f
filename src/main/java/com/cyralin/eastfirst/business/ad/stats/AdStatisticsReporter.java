/*
 * Sends ad statistics. reportStatistics posts one event, with its encoded tracking string and ad,
 * device, location and login fields, to a given report URL. reportTrackUrl fetches one tracking
 * URL with the device user agent. reportVideoAd and reportAdExposure post show events through
 * AdModel, and only reportVideoAd passes its outcome to a ReportCallback. Every request is
 * enqueued and the methods return at once. getInstance gives a lazily created shared instance
 * bound to the application context, while other callers such as GLAdTag build their own.
 */
package com.cyralin.eastfirst.business.ad.stats;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;

import okhttp3.ResponseBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * 广告统计上报
 *
 */

public class AdStatisticsReporter {
    /**
     * Used by the two AdModel-based methods; through getInstance it is the application context.
     */
    private Context context;

    public AdStatisticsReporter(Context context) {
        this.context = context;
    }

    /**
     * Sends nothing when pararm is null or empty, so an ad with no tracking URLs produces no
     * server report. The string is URL-encoded as UTF-8 first, so a joining tab becomes "%09".
     */
    public void reportStatistics(String reportUrl, String reportType, String pararm, String isclientreport, DspAdStatistToServerParams dspAdStatistToServerParams) {
        if (TextUtils.isEmpty(pararm)) {
            return;
        }
        try {
            pararm = URLEncoder.encode(pararm, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // dspAdStatistToServerParams must be non-null here; GLAdTag.report checks this before
        // calling.
        String adv_id = dspAdStatistToServerParams.getAdv_id() ;
        String newstype= dspAdStatistToServerParams.getNewstype() ;
        String from = dspAdStatistToServerParams.getFrom() ;
        String to = dspAdStatistToServerParams.getTo() ;
        String idx = dspAdStatistToServerParams.getIdx() ;

        String softtype = AppConfig.softType;
        String softname = AppConfig.softName;
        String position = DeviceInfoUtils.getPosition();
        String imei = DeviceInfoUtils.getImei();
        String qid = DeviceInfoUtils.getQid();
        String typeid = DeviceInfoUtils.getTypeId();
        String appver = DeviceInfoUtils.getAppVersion();
        String deviceid = DeviceInfoUtils.getDeviceId();
        String vendor = DeviceInfoUtils.getVendorName();
        String pgnum = dspAdStatistToServerParams.getPgnum() ;
        dspAdStatistToServerParams.getLat();
        dspAdStatistToServerParams.getLng();
        dspAdStatistToServerParams.getCoordtime();

        String lat = "";
        String lng = "";
        String coordtime = "";

        // Same placeholders as AdRequestModel.buildRequestBody: "-1" for a zero coordinate and "0"
        // for no timestamp.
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

        if (AppState.lastTimestamp == 0) {
            coordtime = "0";
        } else {
            coordtime = AppState.lastTimestamp+"" ;
        }

        String useragent = AppContextHolder.getUserAgent();
        if (useragent == null || useragent.equals("")) {
            useragent = "null" ;
        }

        String ttaccid = "null" ;
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLogin()) {
            ttaccid = LoginHelper.getInstance(AppContextHolder.getContext()).getAccid() ;
        }

        NewsApiService apiService = ApiServiceFactory.create(NewsApiService.class);
        // The argument order must match reportClientInfo's parameters. The user agent fills both
        // the first and the last slot, and a literal "null" sits between idx and isclientreport.
        // The call is enqueued, so this method returns before anything is sent.
        apiService.reportClientInfo(reportUrl,useragent,softtype,softname,position,adv_id,imei,qid,typeid,appver,ttaccid,deviceid,vendor,newstype,from,to,idx,"null",isclientreport,pararm,reportType,pgnum,lat,lng,coordtime,useragent)
                .enqueue(new Callback<ResponseBody>() {
                    // Both the response and failures are ignored, so a lost report is not retried.
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response != null && response.body() != null) {

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                }) ;
    }

    /**
     * Fetches trackUrl as given, without encoding, sending the user agent or "null". Any exception
     * thrown while building or enqueueing the call is printed and does not reach the caller.
     */
    public void reportTrackUrl(String trackUrl) {
        try {
            NewsApiService  apiService = ApiServiceFactory.create(NewsApiService.class);
            String useragent = AppContextHolder.getUserAgent();
            if (useragent == null || useragent.equals("")) {
                useragent = "null" ;
            }
            apiService.fetchWithUserAgent(trackUrl,useragent).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response != null && response.body() != null) {

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            }) ;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Result of a detail-page ad report. */
    public interface ReportCallback {
        /**
         * reportVideoAd calls this once per report: with response.isSuccessful(), or with false on
         * a network failure.
         */
        void onResult(boolean isSuccess);
    }

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static AdStatisticsReporter instance;

    /**
     * Synchronized so that concurrent first calls create a single instance. Holding the
     * application context avoids keeping an activity alive.
     */
    public static synchronized AdStatisticsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new AdStatisticsReporter(context.getApplicationContext());
        }
        return instance;
    }

    /** Show stat of the video detail page's ad slot (page type, channel, target url, batch). */
    public void reportVideoAd(com.cyralin.eastfirst.business.ad.helper.AdStatHolder holder, final ReportCallback callback) {
        // The holder's ad id fills two argument slots, and "null" and "0" fill two others; the
        // order must follow postStatistToServer's parameters.
        com.cyralin.eastfirst.business.ad.helper.AdStatHolder.StatParams p = holder.getStatParams();
        new com.cyralin.eastfirst.common.domain.model.AdModel(context).postStatistToServer("show", p.getFrUrl(),
                p.getClickUrl(), p.getAdId(), "null", p.getAdId(), p.getDspName(), "0",
                new Callback<com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity>() {
                    @Override
                    public void onResponse(Call<com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity> call,
                                           Response<com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity> response) {
                        // isSuccessful is true for HTTP 2xx codes, so any 2xx reply counts as
                        // success whatever its body holds; callback must be non-null.
                        callback.onResult(response.isSuccessful());
                    }

                    @Override
                    public void onFailure(Call<com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity> call, Throwable t) {
                        callback.onResult(false);
                    }
                });
    }

    /** Show stat of each ad (isadv "1") in a list shown on a detail page, with its list index. */
    public void reportAdExposure(java.util.List<com.cyralin.eastfirst.common.domain.model.NewsEntity> ads,
                                 com.cyralin.eastfirst.business.ad.helper.AdRequestHolder holder) {
        // A null list sends nothing. Entries whose isadv is not "1" are skipped but still count in
        // the index, so [news, ad] reports the ad at index "1".
        if (ads == null) {
            return;
        }
        // One AdModel is shared by every post in the loop.
        com.cyralin.eastfirst.common.domain.model.AdModel adModel = new com.cyralin.eastfirst.common.domain.model.AdModel(context);
        for (int i = 0; i < ads.size(); i++) {
            com.cyralin.eastfirst.common.domain.model.NewsEntity ad = ads.get(i);
            if ("1".equals(ad.getIsadv())) {
                // Each ad gets its own show request carrying "detail", the holder's position and
                // the list index as strings; the results are ignored.
                adModel.postStatistToServer("show", holder.getParams().getFrUrl(), ad.getUrl(), ad.getAdv_id(),
                        ad.getAccurateurl(), "detail", holder.getParams().getPosition() + "", i + "",
                        new Callback<com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity>() {
                            @Override
                            public void onResponse(Call<com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity> call,
                                                   Response<com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity> response) {
                            }

                            @Override
                            public void onFailure(Call<com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity> call, Throwable t) {
                            }
                        });
            }
        }
    }
}
