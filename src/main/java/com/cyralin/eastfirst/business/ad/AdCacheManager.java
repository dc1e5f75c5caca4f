package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A reserve of ads of one ad type. It fills the slots ("fillidx") the server leaves to the client,
 * stands in for a page whose own ad request brought nothing, and refills itself from the ad
 * server when it runs low (unless paused).
 */
public class AdCacheManager {
    private static final int MIN_CACHED = 2;

    private final String adType;
    private final int adCount;
    private final AdModel adModel;
    private final List<NewsEntity> cache = new ArrayList<>();
    private String adUnitId;
    private boolean paused;
    private boolean loading;

    public AdCacheManager(Context context, String cacheType, String pgType, String adType, int adCount) {
        this.adType = adType;
        this.adCount = adCount;
        this.adModel = new AdModel(context);
    }

    /** Big-image (middle) ads: those with a large image. */
    public static List<NewsEntity> extractMiddleAds(List<NewsEntity> ads) {
        List<NewsEntity> result = new ArrayList<>();
        if (ads != null) {
            for (NewsEntity ad : ads) {
                if (ad.getLbimg() != null && ad.getLbimg().size() > 0) {
                    result.add(ad);
                }
            }
        }
        return result;
    }

    /** Bottom (list) ads: those without a large image. */
    public static List<NewsEntity> extractBottomAds(List<NewsEntity> ads) {
        List<NewsEntity> result = new ArrayList<>();
        if (ads != null) {
            for (NewsEntity ad : ads) {
                if (ad.getLbimg() == null || ad.getLbimg().size() == 0) {
                    result.add(ad);
                }
            }
        }
        return result;
    }

    /** The server's ads plus one cached ad for each slot it asks the client to fill. */
    public List<NewsEntity> updateAdPositions(List<NewsEntity> ads, List<ADPositionInfo> positions) {
        List<NewsEntity> result = new ArrayList<>();
        if (ads != null) {
            result.addAll(ads);
        }
        if (positions != null) {
            for (ADPositionInfo position : positions) {
                if (cache.isEmpty()) {
                    break;
                }
                NewsEntity ad = cache.remove(0);
                ad.setAdidx(position.getIdx());
                result.add(ad);
            }
        }
        return result;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Cached ads for a page whose request brought none (all of them, taken out of the cache). */
    public List<NewsEntity> getAds(boolean noFreshAds, List<NewsEntity> source) {
        List<NewsEntity> result = new ArrayList<>();
        if (noFreshAds && !paused) {
            result.addAll(cache);
            cache.clear();
        }
        return result;
    }

    public void refillMiddleOrBottom() {
        if (cache.isEmpty()) {
            refill();
        }
    }

    public NewsEntity takeMiddleOrBottomAd() {
        NewsEntity ad = cache.isEmpty() ? null : cache.remove(0);
        refillIfBelowMin();
        return ad;
    }

    public void refillIfBelowMin() {
        if (!paused && cache.size() < MIN_CACHED) {
            refill();
        }
    }

    /** Asks the ad server (detail or list page) for this cache's ad type; one request at a time. */
    public void refill() {
        if (loading) {
            return;
        }
        loading = true;
        adModel.getAdFromServer(adType.startsWith("ADETAIL") ? "detail" : "list", adUnitId, "null", "null", adType, adCount, new BaseSubscriber<InformationEntity>() {
            @Override
            public boolean handleResult(InformationEntity information) {
                if (information != null && information.getData() != null) {
                    cache.addAll(information.getData());
                }
                return true;
            }

            @Override
            public void onCompleted() {
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
            }
        });
    }
}
