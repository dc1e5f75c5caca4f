/*
 * Combines the server-driven ads from AdDispatcher with a feed ad SDK loader behind one lazily
 * created singleton. refreshAds starts both loads, and getAd prefers a dispatcher ad and falls
 * back to the SDK loader. exposeAd and bindAdContainer route clicks and views to whichever tag the
 * ad carries.
 */
package com.cyralin.eastfirst.business.video.domain.interactor.impl;

import android.content.Context;
import android.view.View;

import com.adsdk.core.tag.AdTag;
import com.ad.sdk.feed.FeedAdLoader;
import com.ad.sdk.feed.FeedAdLoaderImpl;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * <p>
 * 描述：广告管理类
 */
public class AdManager {

    private static volatile AdManager instance;
    private Context context;
    private FeedAdLoader adLoader;
    private AdDispatcher adDispatcher;

    private AdManager(Context context) {
        this.context = context;
        adLoader = new FeedAdLoaderImpl(this.context);
        adLoader.init();
        adDispatcher = new AdDispatcher(this.context);
    }


    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    // Holding the application context rather than the caller's context keeps the
                    // singleton from retaining an activity.
                    instance = new AdManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 预加载广告
     */
    public void refreshAds(String channel, String fromUrl) {
        adDispatcher.loadAds(channel, fromUrl);
        adLoader.preload();
    }

    /**
     * 获取广告
     */
    public NewsEntity getAd(String pgType, String type, String url) {
        // The dispatcher takes url and type in the opposite order from this method's parameters.
        NewsEntity ad = adDispatcher.getAd(pgType, url, type);
        if (ad == null) {
            BaiDuAdStatisticsInfo baiDuAdStatisticsInfo = new BaiDuAdStatisticsInfo();
            baiDuAdStatisticsInfo.setPgtype(pgType);
            baiDuAdStatisticsInfo.setNewstype(type);
            baiDuAdStatisticsInfo.setUrl(url);
            baiDuAdStatisticsInfo.setPosition(AppState.imei);
            baiDuAdStatisticsInfo.setAdpgnum("1");
            baiDuAdStatisticsInfo.setAdidx("1");
            // Reached only when the dispatcher has no ads, for example when its switch is off or
            // nothing has loaded yet.
            ad = adLoader.loadAd(baiDuAdStatisticsInfo);
        }
        return ad;
    }

    /**
     * 处理广告点击：未被广告SDK处理时按自有广告处理
     */
    public void exposeAd(NewsEntity ad, View itemView) {
        if (ad != null) {
            AdTag adTag = ad.getAdTag();
            // The SDK tag gets the click first. The dispatcher's click handling runs only for
            // entries that are marked as ads and carry no AdTag at all.
            if (adTag == null || !adTag.handleClick(itemView)) {
                if ("1".equals(ad.getIsadv()) && adTag == null) {
                    adDispatcher.onAdClick(ad);
                }
            }
        }
    }

    /**
     * 绑定广告容器
     */
    public void bindAdContainer(NewsEntity ad, View itemView) {
        // ad must not be null here, since it is dereferenced without a check.
        AdTag adTag = ad.getAdTag();
        if (adTag != null) {
            adTag.bindView(itemView);
        }
        if ("1".equals(ad.getIsadv()) && !"1".equals(ad.getIsdsp())) {
            GLAdTag glAdTag = ad.getGlAdTag();
            if (glAdTag != null) {
                glAdTag.setAdContainer(itemView);
            }
        }
    }
}
