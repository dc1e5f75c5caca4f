/*
 * Decides which detail-page ads to load and shows at most two of them, a middle one and a bottom
 * one, once per instance. trackDetailShow and trackAdRequest load through AdManager on opposite
 * values of profitEnabled, and their callbacks set adReady before calling showAds. showAds takes
 * prefetched ads from AdManager or requests each missing one from adLoader, tags non-DSP ads with
 * DSP parameters, hands the ads to the view and reports a show for some DSP ads. The
 * "profit_ori_ny" preference is reread on every call, so changing it mid-page affects later calls.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ad.loader.core.AdLoader;
import com.ad.loader.core.AdLoaderImpl;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.ad.stats.AdStatisticsReporter;
import com.cyralin.eastfirst.business.ad.helper.AdStatHolder;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.business.newsdetail.view.adapter.NewsDetailViewAdapter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新闻详情广告逻辑
 */
public class AdPresenter {


    private Context context;
    private AdLoader adLoader;

    /**
     * Read once in the constructor from "profit_ori_rd"; it decides which of trackDetailShow and
     * trackAdRequest can load anything for this instance.
     */
    private boolean profitEnabled;
    /**
     * One-shot guard set before showAds does its work, so a second successful load callback
     * neither shows nor reports the ads again.
     */
    private boolean statisticsSent = false;
    /**
     * Set only by the load callbacks; until then showAds returns without using up its one-shot
     * guard.
     */
    private boolean adReady = false;

    private NewsDetailViewAdapter view;
    private AdVisibilityListener visibilityListener;

    private String url;
    private String newsType;


    /**
     * Responses and failures of the statistics post are both ignored, so a failed report is
     * neither retried nor surfaced.
     */
    private Callback<SimpleHttpResposeEntity> statisticsCallback = new Callback<SimpleHttpResposeEntity>() {
        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
        }
    };

    public AdPresenter(Context ct, NewsDetailViewAdapter adapter, AdVisibilityListener listener,
                       String url1, String newstype1) {

        context = ct;
        view = adapter;
        visibilityListener = listener;
        url = url1;
        newsType = newstype1;
        adLoader = new AdLoaderImpl(context);

        profitEnabled = PreferenceUtils.getBoolean(context, "profit_ori_rd", false);
    }

    /**
     * 详情页面出现
     */
    public void trackDetailShow(String url, String top) {
        AdStatHolder holder=new AdStatHolder();
        holder.setTarget(url);
        // An empty or null top becomes the literal string "null", so the load calls below always
        // get a non-empty from value.
        String from= TextUtils.isEmpty(top)?"null":top;
        holder.setStatParams("detail",newsType,this.url,from);

        boolean nightSwitch = PreferenceUtils.getBoolean(context,
                "profit_ori_ny", false);
        // With the preference off, loadListAd gets a null callback, so adReady stays false and
        // this path never calls showAds.
        if (profitEnabled) {
            if (nightSwitch) {
                AdManager.getInstance(context).loadMixedAd(context, "detail", newsType, this.url, from, new AdStatisticsReporter.ReportCallback() {
                    @Override
                    public void onResult(boolean ret) {
                        // Ads appear at once only while the listener reports the page visible;
                        // otherwise adReady stays set and a later showAds call can display them.
                        if (ret) {
                            adReady = true;
                            if (visibilityListener != null && visibilityListener.isVisible()) {
                                showAds();
                            }
                        }
                    }
                });
            } else {
                AdManager.getInstance(context).loadListAd(context,
                        "detail",
                        newsType,
                        this.url,
                        from,
                        null);
            }
        }


    }

    /**
     * 发起广告请求
     */
    public void trackAdRequest(String top) {

        boolean nightSwitch = PreferenceUtils.getBoolean(context,
                "profit_ori_ny", false);
        // Runs only when profitEnabled is off, the opposite of trackDetailShow's branch; top is
        // passed without the "null" substitution, and a successful load shows ads with no
        // visibility check.
        if (!profitEnabled && nightSwitch) {
            AdManager.getInstance(context).loadBigImageAd(context, "detail", newsType, url, top, new AdStatisticsReporter.ReportCallback() {
                @Override
                public void onResult(boolean ret) {
                    if (ret) {
                        adReady = true;
                        showAds();
                    }
                }
            });
        }

    }

    /**
     * Posts one statistic built from the entity's URL, ad id, accurate URL and position with the
     * fixed values "detail" and "1"; entity must be non-null.
     */
    public void reportAdStatistic(String optype, NewsEntity entity, String newstype) {
        AdModel adModel = new AdModel(context);
        adModel.postStatistToServer(optype, newstype,
                entity.getUrl(), entity.getAdv_id(),
                entity.getAccurateurl(), "detail", "1", entity.getPosition(),
                statisticsCallback);
    }

    /**
     * 显示广告
     */
    public void showAds() {
        if (view == null) {
            return;
        }
        if (!statisticsSent && adReady) {
            statisticsSent = true;

            // One info object serves both fallback requests: adidx is set to "middle" before the
            // first request and to "bottom" before the second.
            BaiDuAdStatisticsInfo info = new BaiDuAdStatisticsInfo();
            info.setPgtype("detail");
            info.setNewstype(newsType);
            info.setUrl(url);
            info.setPosition(AppState.imei);
            info.setAdpgnum("1");


            NewsEntity adModel1 = null;
            NewsEntity adModel2 = null;
            boolean nightSwitch = PreferenceUtils.getBoolean(context,
                    "profit_ori_ny", false);
            // With the preference off, both slots stay null and each falls back to adLoader below.
            if (nightSwitch) {
                adModel1 = AdManager.getInstance(context).getNextAd();
            }
            if (nightSwitch) {
                adModel2 = AdManager.getInstance(context).getLastAd();
            }


            // Each slot falls back to adLoader on its own when no ad was prefetched for it.
            if (adModel1 == null) {
                info.setAdidx("middle");
                adModel1 = adLoader.requestAd(info);
            } else {
                // Only ads with isadv "1" and an isdsp other than "1" get a GLAdTag; DSP ads and
                // non-ads pass through unchanged.
                boolean isad = "1".equals(adModel1.getIsadv());
                boolean isdsp = "1".equals(adModel1.getIsdsp());
                if (isad && !isdsp) {
                    DspAdStatistToServerParams dspParams = new DspAdStatistToServerParams();
                    dspParams.setFr_url(this.url);
                    dspParams.setAdpgnum(1);
                    dspParams.setNewstype(newsType);
                    dspParams.setFrom(this.url);
                    dspParams.setTo(adModel1.getUrl());
                    dspParams.setIdx("middle");
                    dspParams.setAdv_id(adModel1.getAdv_id());
                    dspParams.setPgnum("-1");
                    // A zero coordinate or timestamp is sent as the string "null": latitude 0
                    // gives "null", while latitude 31.5 gives "31.5".
                    dspParams.setLat(AppState.latitude == 0 ? "null" : AppState.latitude + "");
                    dspParams.setLng(AppState.longitude == 0 ? "null" : AppState.longitude + "");
                    dspParams.setCoordtime(AppState.lastTimestamp == 0 ? "null" : AppState.lastTimestamp + "");
                    dspParams.setUseragent(DeviceInfoUtils.getUserAgent());
                    adModel1.setGlAdTag(new GLAdTag(context, adModel1, dspParams));
                }
            }

                // The bottom slot falls back to adLoader when no ad was prefetched for it.
                if (adModel2 == null) {
                    info.setAdidx("bottom");
                    adModel2 = adLoader.requestAd(info);
                } else {
                    boolean isad = "1".equals(adModel2.getIsadv());
                    boolean isdsp = "1".equals(adModel2.getIsdsp());
                    if (isad && !isdsp) {
                        DspAdStatistToServerParams dspParams = new DspAdStatistToServerParams();
                        dspParams.setFr_url(this.url);
                        dspParams.setAdpgnum(1);
                        dspParams.setNewstype(newsType);
                        dspParams.setFrom(this.url);
                        dspParams.setTo(adModel2.getUrl());
                        dspParams.setIdx("bottom");
                        dspParams.setAdv_id(adModel2.getAdv_id());
                        dspParams.setPgnum("-1");
                        dspParams.setLat(AppState.latitude == 0 ? "null" : AppState.latitude + "");
                        dspParams.setLng(AppState.longitude == 0 ? "null" : AppState.longitude + "");
                        dspParams.setCoordtime(AppState.lastTimestamp == 0 ? "null" : AppState.lastTimestamp + "");
                        dspParams.setUseragent(DeviceInfoUtils.getUserAgent());
                        adModel2.setGlAdTag(new GLAdTag(context, adModel2, dspParams));
                    }
                }

            // Each slot is shown on its own, so a missing ad in one slot does not hide the other;
            // a show statistic goes out only for DSP ads whose getAdTag() is null.
            if (adModel1 != null) {
                view.showMiddleAd(adModel1);
                if (adModel1.getAdTag() == null && "1".equals(adModel1.getIsdsp())) {
                    reportAdStatistic("show", adModel1, this.url);
                }
            }

            if (adModel2 != null) {
                view.showBottomAd(adModel2);
                if (adModel2.getAdTag() == null && "1".equals(adModel2.getIsdsp())) {
                    reportAdStatistic("show", adModel2, this.url);
                }
            }
        }
    }

    /**
     * isVisible is consulted only in trackDetailShow's mixed-ad callback; a null listener there
     * means the ads wait for a later showAds call.
     */
    public interface AdVisibilityListener {

        boolean isVisible();
    }
}
