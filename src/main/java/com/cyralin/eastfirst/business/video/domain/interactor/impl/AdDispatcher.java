/*
 * Keeps a list of ads fetched from the server, hands them out one at a time in rotation, and
 * records shows and clicks. loadAds fills the list through AdDataCallback when the stored switch
 * is on and empties it when the switch is off. getAd returns the next entry and either attaches a
 * GLAdTag carrying statistics parameters or posts a show record. getAd also remembers the page
 * type and url it was called with, and onAdClick uses those values for routing and for the click
 * record, so they reflect the latest getAd call rather than the clicked ad.
 */
package com.cyralin.eastfirst.business.video.domain.interactor.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;
import com.cyralin.eastfirst.utils.NewsJumper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * 描述：广告管理类
 */
public class AdDispatcher {
    private Context context;
    private AdModel adModel;
    private String lastChannel;
    private String lastFromUrl;

    private List<NewsEntity> adEntities;
    /**
     * Position of the next ad to hand out. It is not reset when the list is replaced; getAd wraps
     * it instead.
     */
    private int adIndex = 0;

    public AdDispatcher(Context context) {
        this.context = context;
        this.adModel = new AdModel(this.context);
        this.adEntities = new ArrayList<>();
    }

    public void loadAds(final String channel, final String fromUrl) {
        //判断原创视频广告开关是否打开
        boolean originAdSwitch = PreferenceUtils.getBoolean(context,
                "profit_ori_video", false);
        if (!originAdSwitch) {
            // With the switch off the list is emptied, so getAd returns null until the switch is
            // on and a load succeeds.
            adEntities.clear();
        } else {
            // The request is asynchronous. The list changes only later, in
            // AdDataCallback.onCompleted.
            adModel.getAdFromServer("video", channel, fromUrl, "null", "AVIDEO", 0, new AdDataCallback());
        }

    }

    public NewsEntity getAd(String pgType, String url, String type) {
        NewsEntity ad = null;
        if (adEntities != null && adEntities.size() > 0) {
            // Wraps the rotation. With three ads, indexes 0, 1 and 2 are served, and the fourth
            // call resets 3 to 0, so a list that has shrunk also stays in range.
            if (adIndex >= adEntities.size()) {
                adIndex = 0;
            }
            ad = adEntities.get(adIndex);
            // Entries marked as ads but not as DSP get a GLAdTag whose parameters describe this
            // impression. Every other entry gets an immediate show record instead.
            if ("1".equals(ad.getIsadv()) && !"1".equals(ad.getIsdsp())) {
                DspAdStatistToServerParams dspAdStatistToServerParams = new DspAdStatistToServerParams();
                dspAdStatistToServerParams.setFr_url(url);
                dspAdStatistToServerParams.setAdpgnum(1);
                dspAdStatistToServerParams.setNewstype(type);
                dspAdStatistToServerParams.setFrom(url);
                dspAdStatistToServerParams.setTo(ad.getUrl());
                dspAdStatistToServerParams.setIdx("1");
                dspAdStatistToServerParams.setAdv_id(ad.getAdv_id());
                dspAdStatistToServerParams.setPgnum("-1");
                // A coordinate or timestamp of 0 is sent as the text "null" rather than as 0.
                dspAdStatistToServerParams.setLat(AppState.latitude == 0 ? "null" : AppState.latitude + "");
                dspAdStatistToServerParams.setLng(AppState.longitude == 0 ? "null" : AppState.longitude + "");
                dspAdStatistToServerParams.setCoordtime(AppState.lastTimestamp == 0l ? "null" : AppState.lastTimestamp + "");
                dspAdStatistToServerParams.setUseragent(DeviceInfoUtils.getUserAgent());
                ad.setGlAdTag(new GLAdTag(context, ad, dspAdStatistToServerParams));
            } else {
                postAdStat("show", ad, url, pgType);
            }
            lastChannel = pgType;
            lastFromUrl = url;
            adIndex++;
        }
        return ad;
    }

    /**
     * 获取广告数据成功后回调
     */
    class AdDataCallback extends BaseSubscriber {
        InformationEntity response;

        @Override
        public boolean handleResult(Object informationEntity) {
            return setResponse((InformationEntity) informationEntity);
        }

        public boolean setResponse(InformationEntity response) {
            this.response = response;
            return true;
        }


        @Override
        public void onCompleted() {
            if (this.response != null) {
                List<NewsEntity> adData = this.response.getData();
                // Only a non-empty result replaces the list, so an empty or failed response keeps
                // the previous ads in rotation.
                if (adData != null && adData.size() > 0) {
                    adEntities.clear();
                    adEntities.addAll(adData);
                }
            }
        }
    }

    private Callback<SimpleHttpResposeEntity> statCallback = new Callback<SimpleHttpResposeEntity>() {
        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
        }
    };

    /**
     * 广告点击
     */
    public void onAdClick(NewsEntity ad) {
        if (ad != null && "1".equals(ad.getIsadv())) {
            int hotnews = 0;
            int isjian = 0;
            int isvideo = 0;
            // A parse failure stops at the failing field, leaving it and the fields after it at 0.
            try {
                hotnews = Integer.parseInt(ad.getHotnews());
                isjian = Integer.parseInt(ad.getIsJian());
                isvideo = Integer.parseInt(ad.getIsvideo());
            } catch (Exception e) {
                e.printStackTrace();
            }

            int miniImgsSize = ad.getMiniimg() != null ? ad.getMiniimg().size() : 0;

            TopNewsInfo topNewsInfo = new TopNewsInfo(ad.getDate(), 0, ad.getLbimg(), ad.getMiniimg(), miniImgsSize, "", ad.getSource(), "",
                    ad.getTopic(), ad.getType(), ad.getUrl(), hotnews, 0, isjian, isvideo, ad.getRecommendtype(), "", ad.getPreload());
            topNewsInfo.setIsadv(ad.getIsadv());
            topNewsInfo.setIstuji(ad.getIstuji());
            topNewsInfo.setPicnums(ad.getPicnums());
            topNewsInfo.setComment_count(ad.getComment_count());
            topNewsInfo.setEast(ad.getEast());

            if (!"1".equals(ad.getIsdsp())) {
                GLAdTag adTag = ad.getGlAdTag();
                // When the GLAdTag handles the click, the method returns before opening anything
                // and before the click record is posted.
                if (adTag != null && adTag.handleClick(null, topNewsInfo, lastChannel)) {
                    return;
                }
            }
            // Ads from this one source name open IntegralActivity with the ad url. All others go
            // through NewsJumper.
            if ("兑兑看".equals(ad.getSource())) {
                Intent intent = new Intent(context, IntegralActivity.class);
                intent.putExtra("rurl", ad.getUrl());
                intent.putExtra("source", IntegralActivity.SOURCE_AD);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                NewsJumper.openNews(context, ad.getUrl(), topNewsInfo, lastChannel, "from_dsp");
            }
            // Uses the page url and channel remembered by the last getAd call.
            postAdStat("click", ad, lastFromUrl, lastChannel);
        }
    }

    private void postAdStat(String adAction, NewsEntity ad, String fromUrl, String channel) {
        new AdModel(context).postStatistToServer(adAction, fromUrl, ad.getUrl(),
                ad.getAdv_id(), ad.getAccurateurl(), channel, "1", "1", statCallback);
    }

}
