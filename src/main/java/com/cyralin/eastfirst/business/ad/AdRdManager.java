/*
 * Singleton that loads a batch of ads through an AdListManager and inserts them into a news list
 * through an AdInserter. Loading and inserting happen only when the boolean preference
 * profit_ori_rd is true (default false). requestProfitAd clears earlier ads before loading, and
 * uploadStatistics passes the loaded ads to the inserter together with this manager's own
 * AdCacheManager, which is created paused. As the AdListManager's AdFiller, it hands position
 * filling and the filled ad unit id to that cache manager.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.ad.helper.AdInserter;
import com.cyralin.eastfirst.business.ad.helper.AdListManager;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.stats.AdStatisticsReporter;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public class AdRdManager implements AdListManager.AdFiller {
    private static volatile AdRdManager instance;
    private Context context;
    private AdListManager dspRequester;
    private AdInserter adLoader;
    private AdCacheManager cacheManager;

    public static AdRdManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        synchronized (AdRdManager.class) {
            if (instance != null) {
                return instance;
            }
            // Only the application context is kept, so the caller's Activity is not held by the
            // singleton.
            instance = new AdRdManager(context.getApplicationContext());
        }
        return instance;
    }

    private AdRdManager(Context context) {
        this.context = context;
        adLoader = new AdInserter(this.context);
        // Paused right after creation; nothing in this class refills or resumes it.
        cacheManager = new AdCacheManager(this.context,"LIST_AD_CACHE_MANAGER_TYPE",null,"ALIST",101);
        cacheManager.setPaused(true);
        dspRequester = new AdListManager(this.context, this);
    }

    public void requestProfitAd(Context context, String adType,
                                String channelId, final String userId, String pageNumber, String localTime , int num,  AdStatisticsReporter.ReportCallback callback) {

        // The preference is read on each call, so changing it takes effect without rebuilding the
        // singleton.
        boolean enabled = PreferenceUtils.getBoolean(this.context, "profit_ori_rd", false);
        if (!enabled) {
            return;
        }
        dspRequester.clearAds();
        dspRequester.loadAds(adType, channelId, userId, pageNumber, localTime, num, callback);
    }

    public void uploadStatistics(List<NewsEntity> newses, DspAdStatistToServerParams statistToServerParams) {
        boolean enabled = PreferenceUtils.getBoolean(this.context, "profit_ori_rd", false);
        if (!enabled) {
            return;
        }
        // isCache is fixed to false for these ads.
        adLoader.insertAds(dspRequester.getAds(), newses, false, statistToServerParams,cacheManager);
    }

    @Override
    public List<NewsEntity> fillAds(List<NewsEntity> newses, List<ADPositionInfo> compAdPositions) {
        return cacheManager.updateAdPositions(newses, compAdPositions);
    }

    @Override
    public void notifyFilled(String adUnitId) {
        cacheManager.setAdUnitId(adUnitId);
    }
}
