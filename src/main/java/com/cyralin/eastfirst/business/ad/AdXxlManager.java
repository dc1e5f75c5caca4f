/*
 * Singleton that loads list ads through an AdListManager and inserts them with an AdInserter and
 * its own paused AdCacheManager. It acts only when profit_ori_xxl is true. It reads the same
 * preference as AdTopNewsManager but has its own loader, inserter and cache. As AdFiller it passes
 * ad positions and the filled ad unit id to its cache manager.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.ad.helper.AdInserter;
import com.cyralin.eastfirst.business.ad.helper.AdListManager;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public class AdXxlManager implements AdListManager.AdFiller {
    private static volatile AdXxlManager instance;
    private Context context;
    private AdListManager dspRequester;
    private AdInserter adLoader;
    private AdCacheManager cacheManager;

    public static AdXxlManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (AdXxlManager.class) {
            if (instance != null) {
                return instance;
            }
            // The application context is stored, so no Activity is retained by the singleton.
            instance = new AdXxlManager(context.getApplicationContext());
        }
        return instance;
    }

    private AdXxlManager(Context context) {
        this.context = context;
        adLoader = new AdInserter(this.context);
        cacheManager = new AdCacheManager(this.context, "LIST_AD_CACHE_MANAGER_TYPE", null, "ALIST", 101);
        cacheManager.setPaused(true);
        dspRequester = new AdListManager(this.context, this);
    }

    public void requestProfitAd(Context context, String adType,String channelid, 
                                final String userid, String urlType, String word, int listAdCount) {
        if (PreferenceUtils.getBoolean(this.context, "profit_ori_xxl", false)) {
            // Earlier ads are cleared before the new load starts.
            dspRequester.clearAds();
            dspRequester.loadAds(adType, channelid, userid, urlType,  word, listAdCount, null);
        }
    }


    public void uploadStatistics(List<NewsEntity> newses, boolean isCache, DspAdStatistToServerParams statistToServerParams) {
        if (PreferenceUtils.getBoolean(this.context, "profit_ori_xxl", false)) {
            // isCache is passed through to the inserter along with this manager's cache.
            adLoader.insertAds(dspRequester.getAds(), newses, isCache, statistToServerParams,cacheManager);
        }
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
