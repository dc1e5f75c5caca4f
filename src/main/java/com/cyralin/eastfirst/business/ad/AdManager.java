/*
 * Requests ads through AdListManager, gated on stored preference flags, and sorts the returned ads
 * into list, middle and bottom slots. AdListManager calls back into fillAds and notifyFilled when
 * results arrive. fillAds stores one pending middle ad and one pending bottom ad, and lets the
 * list cache position the list ads. getNextAd and getLastAd later hand out those pending ads, and
 * loadDspAds inserts the requester's ads into a news list. Every load call first clears the
 * pending ads and the requester's ads, so results from an earlier load are not handed out.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.helper.AdInserter;
import com.cyralin.eastfirst.business.ad.helper.AdListManager;
import com.cyralin.eastfirst.business.ad.stats.AdStatisticsReporter;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * 广告统一管理类：请求广告，并分发到列表、中部和底部的广告缓存
 */
public class AdManager implements AdListManager.AdFiller {
    /**
     * Volatile so that other threads see a fully constructed instance once the double-checked
     * locking below publishes it.
     */
    private static volatile AdManager instance;
    private Context context;
    private AdInserter listLoader;
    private AdListManager requester;

    private AdCacheManager listCache;
    private AdCacheManager middleCache;
    private AdCacheManager bottomCache;
    private NewsEntity firstListAd;
    private NewsEntity lastAd;

    /**
     * Checks without the lock first, then again under the lock. The application context is stored,
     * so the singleton never keeps an Activity alive.
     */
    public static AdManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (AdManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    private AdManager(Context context) {
        this.context = context;
        listLoader = new AdInserter(context);
        // The list cache uses the "ADETAILLIST" ad type, while the middle and bottom caches share
        // "ADETAILBIGIMG".
        listCache = new AdCacheManager(this.context,
                "LIST_AD_CACHE_MANAGER_TYPE", null,
                "ADETAILLIST", 101);
        middleCache = new AdCacheManager(this.context,
                "MIDDLE_AD_CACHE_MANAGER_TYPE", null,
                "ADETAILBIGIMG", 101);
        bottomCache = new AdCacheManager(this.context,
                "BOTTOM_AD_CACHE_MANAGER_TYPE", null,
                "ADETAILBIGIMG", 101);
        // Created last and given this object as its AdFiller, so fetched ads come back through
        // fillAds and notifyFilled.
        requester = new AdListManager(this.context, this);
    }

    /**
     * Resets the slots that fillAds fills, so getNextAd and getLastAd return nothing stale until
     * the next fill.
     */
    private void clearPendingAds() {
        firstListAd = null;
        lastAd = null;
    }

    /**
     * 加载混合广告
     */
    public void loadMixedAd(Context context, String pgtype, String newstype, String channel,
                            String token, AdStatisticsReporter.ReportCallback callback) {
        // The flag defaults to false, so when it is absent nothing is requested and the previous
        // state stays untouched.
        if (PreferenceUtils.getBoolean(this.context, "profit_ori_rd", false)) {
            // 清除旧的状态
            clearPendingAds();
            requester.clearAds();
            // The combined type string asks for big-image and list ads in one request.
            requester.loadAds(pgtype, newstype, channel, token,
                    "ADETAILBIGIMG-ADETAILLIST", 101, callback);
        }
    }

    /**
     * 加载列表推荐广告
     */
    public void loadListAd(Context context, String pgtype, String newstype, String channel,
                           String token, AdStatisticsReporter.ReportCallback callback) {
        if (PreferenceUtils.getBoolean(this.context, "profit_ori_rd", false)) {
            clearPendingAds();
            requester.clearAds();
            // 请求广告
            requester.loadAds(pgtype, newstype, channel,
                    token, "ADETAILLIST", 101, callback);
        }
    }

    /**
     * 加载大图广告
     */
    public void loadBigImageAd(Context context, String pgtype, String newstype, String channel,
                               String token, AdStatisticsReporter.ReportCallback callback) {
        // Gated by "profit_ori_ny", unlike the list and mixed loads, which read "profit_ori_rd".
        if (PreferenceUtils.getBoolean(this.context, "profit_ori_ny", false)) {
            clearPendingAds();
            requester.clearAds();
            // 请求广告
            requester.loadAds(pgtype, newstype, channel,
                    token, "ADETAILBIGIMG", 101, callback);
        }
    }

    /**
     * 向新闻列表插入广告
     */
    public void loadDspAds(List<NewsEntity> newsEntityList,
                           DspAdStatistToServerParams dspAdStatistToServerParams) {
        if (PreferenceUtils.getBoolean(this.context, "profit_ori_rd", false)) {
            // Uses whatever ads the requester holds at call time, so this only inserts anything
            // after a load has been filled.
            listLoader.insertAds(requester.getAds(), newsEntityList,
                    false, dspAdStatistToServerParams, listCache);
        }
    }

    /**
     * While firstListAd is set it is returned and the middle cache is asked to refill; the field
     * is not cleared here, so every call returns the same ad until a load clears it. Otherwise the
     * ad is taken from the middle cache.
     */
    public NewsEntity getNextAd() {
        NewsEntity result = null;
        if (firstListAd != null) {
            middleCache.refillMiddleOrBottom();
            result = firstListAd;
        } else {
            result = middleCache.takeMiddleOrBottomAd();
        }
        return result;
    }

    public NewsEntity getLastAd() {
        return lastAd;
    }

    /**
     * Only element 0 of the middle ads is kept. The bottom loop overwrites lastAd on every pass,
     * so the last one wins: with three bottom ads, lastAd ends as the third. A null or empty list
     * leaves the matching field unchanged.
     */
    @Override
    public List<NewsEntity> fillAds(List<NewsEntity> oldAds, List<ADPositionInfo> adInfoList) {
        // 拆分出大图页广告和底部广告
        final List<NewsEntity> newMiddleAds = AdCacheManager.extractMiddleAds(oldAds);
        if (newMiddleAds != null && newMiddleAds.size() > 0) {
            // fill first list ad
            if (0 < newMiddleAds.size()) {
                firstListAd = newMiddleAds.get(0);
            }
        }
        final List<NewsEntity> newBottomAds = AdCacheManager.extractBottomAds(oldAds);
        if (newBottomAds != null && newBottomAds.size() > 0) {
            // fill last list ad
            for (int i = 0; i < newBottomAds.size(); i++) {
                lastAd = newBottomAds.get(i);
            }
        }
        // The list cache places the ads according to adInfoList, and that result goes back to the
        // requester.
        final List<NewsEntity> newAds = listCache.updateAdPositions(oldAds, adInfoList);
        return newAds;
    }

    /**
     * The same unit id is pushed into all three caches.
     */
    @Override
    public void notifyFilled(String adUnitId) {
        // 将广告位 id 同步到各缓存
        listCache.setAdUnitId(adUnitId);
        middleCache.setAdUnitId(adUnitId);
        bottomCache.setAdUnitId(adUnitId);
    }

}
