/*
 * Singleton that loads list ads through an AdListManager and inserts them into news lists with an
 * AdInserter and its own AdCacheManager. It also answers the AdFiller callbacks from that cache.
 * Loading, refilling and inserting run only when the preference profit_ori_xxl is true (default
 * false). Its cache is not paused and can be refilled through initCacheWithContext or
 * initCacheOnce. addTopVirtualNews prepends placeholder entries marked by the package name
 * THIS_IS_TOP_VIRTUAL_NEWS, and removeTopVirtualNews strips them out again.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.ad.helper.AdInserter;
import com.cyralin.eastfirst.business.ad.helper.AdListManager;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class AdTopNewsManager implements AdListManager.AdFiller {
    private static volatile AdTopNewsManager instance;
    private Context context;
    private AdListManager dspRequester;
    private AdInserter adLoader;
    private AdCacheManager cacheManager;

    /**
     * Set once a refill has run, so initCacheOnce skips later calls; initCacheWithContext refills
     * whenever the preference is on, whatever this flag holds.
     */
    private boolean initialized = false;

    public static AdTopNewsManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        synchronized (AdTopNewsManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new AdTopNewsManager(context.getApplicationContext());
        }
        return instance;
    }

    private AdTopNewsManager(Context context) {
        this.context = context;
        adLoader = new AdInserter(this.context);
        cacheManager = new AdCacheManager(this.context, "LIST_AD_CACHE_MANAGER_TYPE", null, "ALIST", 101);
        dspRequester = new AdListManager(this.context, this);
    }

    public void requestAd(Context context, String adType, String channelid, 
                          final String userid, String urlType, String word, int listAdCount) {
        // Earlier ads are cleared before the new load starts, and no report callback is passed.
        if (PreferenceUtils.getBoolean(this.context, "profit_ori_xxl", false)) {
            dspRequester.clearAds();
            dspRequester.loadAds(adType, channelid, userid, urlType, word, listAdCount, null);
        }
    }

    public void initCacheWithContext(Context context, String adType,String channelid, int listAdCount) {
        if (PreferenceUtils.getBoolean(this.context, "profit_ori_xxl", false)) {
            initialized = true;
            cacheManager.refill();
        }
    }


    /**
     * If the preference is off, initialized stays false, so a later call tries again.
     */
    public void initCacheOnce() {
        if (initialized) {
            return;
        }

        if (PreferenceUtils.getBoolean(this.context, "profit_ori_xxl", false)) {
            initialized = true;
            cacheManager.refill();
        }
    }


    public void uploadStatistics(List<NewsEntity> newses, boolean isCache, DspAdStatistToServerParams statistToServerParams) {
        if (PreferenceUtils.getBoolean(this.context, "profit_ori_xxl", false)) {
            adLoader.insertAds(dspRequester.getAds(), newses, isCache, statistToServerParams,cacheManager);
        }
    }

    /**
     * Walks backwards so that removing index i does not shift entries still to be checked; null
     * entries are skipped.
     */
    public void removeTopVirtualNews(List<NewsEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        int size = list.size();
        for (int i = size - 1; i >= 0; i--) {
            NewsEntity newsEntity = list.get(i);
            if (newsEntity == null) {
                continue;
            }
            if ("THIS_IS_TOP_VIRTUAL_NEWS".equals(newsEntity.getPackagename())) {
                list.remove(i);
            }
        }
    }

    /**
     * Adds nothing to a null or empty list, or when topnum is below 1. Otherwise the same list is
     * changed in place and returned: topnum 2 on 3 news gives 5 entries, the first 2 of them
     * placeholders.
     */
    public List<NewsEntity> addTopVirtualNews(int topnum, List<NewsEntity> list) {
        if (list == null || list.size() == 0 || topnum < 1) {
            return list;
        }

        List<NewsEntity> tempList = new ArrayList<NewsEntity>();

        for (int i = 0; i < topnum; i++) {
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setPackagename("THIS_IS_TOP_VIRTUAL_NEWS");
            tempList.add(newsEntity);
        }

        list.addAll(0, tempList);
        return list;
    }

    @Override
    public List<NewsEntity> fillAds(List<NewsEntity> newses, List<ADPositionInfo> compADInfos) {
        return cacheManager.updateAdPositions(newses, compADInfos);
    }

    @Override
    public void notifyFilled(String adUnitId) {
        cacheManager.setAdUnitId(adUnitId);
    }
}
