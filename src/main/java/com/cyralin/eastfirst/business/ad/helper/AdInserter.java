/*
 * Merges ads into a news list at the slots their ad index asks for. insertAds combines the ads
 * passed in with the ads that AdCacheManager returns and sorts them by adidx. It then inserts each
 * one into source, shifted by the number of ads already inserted, and tags it through
 * applyAdToEntity. Ads that AdHelper.isDspAd accepts get a page number and an immediate "show"
 * report; other ads get a GLAdTag built from a per-ad copy of the request params. The caller's ad
 * list is then emptied and the cache is asked to refill.
 */
package com.cyralin.eastfirst.business.ad.helper;

import android.content.Context;

import com.cyralin.eastfirst.business.ad.AdCacheManager;
import com.cyralin.eastfirst.business.ad.AdHelper;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdInserter {

    /**
     * Created in the constructor and used only to post statistics reports.
     */
    private AdModel adModel = null;

    private Context context;

    public AdInserter(Context context) {
        this.context = context;
        adModel = new AdModel(context);
    }

    /**
     * 广告上报
     * @param type
     * @param from_url
     * @param ad
     */
    public void reportStat(String type, String from_url, NewsEntity ad) {
        // The ad must be non-null; its page number and ad index are sent as strings, with the
        // position fixed to "list".
        adModel.postStatistToServer(type, from_url, ad.getUrl(), ad.getAdv_id(),
                    ad.getAccurateurl(), "list", ad.getAdInPageNum() + "", ad.getAdidx() + "",
                    statCallback);
    }

    /**
     * Both the response and the failure are ignored, so a report never affects the caller or the
     * ad list.
     */
    private Callback<SimpleHttpResposeEntity> statCallback
            = new Callback<SimpleHttpResposeEntity>() {

        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call,
                               Response<SimpleHttpResposeEntity> response) {

        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {

        }
    };

    /**
     * 按广告位升序排序
     * @param ads
     */
    private void sortByAdIdx(List<NewsEntity> ads) {
        // Sorts ascending by adidx; a null entry compares equal to anything. Collections.sort is
        // stable, so ads with the same adidx keep their order, with ads passed by the caller ahead
        // of cached ones.
        Collections.sort(ads, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareEntities((NewsEntity) lhs, (NewsEntity) rhs);
            }

            public int compareEntities(NewsEntity lhs, NewsEntity rhs) {
                if (lhs != null && rhs != null) {
                    // For example, adidx 3 against 5 gives -1, and 5 against 5 gives 0.
                    return lhs.getAdidx() < rhs.getAdidx() ? -1 : (lhs.getAdidx() == rhs.getAdidx() ? 0 : 1);
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Leaves the ad untouched when either argument is null.
     */
    private void applyAdToEntity(NewsEntity ad, DspAdStatistToServerParams params, int adPosition) {
        if (ad == null || params == null) return;
        if (AdHelper.isDspAd(ad)) { // 第三方广告
            int adpgnum = params.getAdpgnum();
            String fr_url = params.getFr_url();
            ad.setAdInPageNum(adpgnum);
            ad.setTitledisplay("01000000");
            reportStat("show", fr_url, ad);
        } else {
            // The clone keeps the per-ad to, idx and adv_id values out of the shared adParams. If
            // clone returns null, the ad is inserted without a GLAdTag or title display.
            DspAdStatistToServerParams cloneParams = params.clone();
            if (cloneParams != null) {
                cloneParams.setTo(ad.getUrl());
                // idx receives the final insertion position in source, not the raw adidx.
                cloneParams.setIdx(adPosition + "");
                cloneParams.setAdv_id(ad.getAdv_id());
                ad.setGlAdTag(new GLAdTag(context, ad, cloneParams));
                ad.setTitledisplay("01000000");
            }
        }
    }

    /**
     * 给原始数据插入广告
     *
     * @param ads
     * @param source
     */
    public void insertAds(List<NewsEntity> ads, List<NewsEntity> source
            , boolean needGLAds
            , DspAdStatistToServerParams adParams
            , AdCacheManager adHolder) {
        int index = 0;
        int aderIndex = 0;
        // The first argument tells the cache whether the caller supplied no ads of its own.
        List<NewsEntity> adList = adHolder.getAds(ads == null || ads.size() <= 0, source);

        List<NewsEntity> curAds = new ArrayList<>();
        if (ads != null && ads.size() > 0) {
            curAds.addAll(ads);
        }
        if (adList != null && adList.size() > 0) {
            curAds.addAll(adList);
        }
        if (curAds.size() > 1) {
            sortByAdIdx(curAds);
        }
        // Size is read before any insertion, so an ad is kept only if its adidx fits the original
        // list, even though the list grows. A negative adidx would make source.add throw.
        int sourceSize = source.size();
        for (index = 0; index < curAds.size(); index++) {
            NewsEntity item = curAds.get(index);
            int adidx = item.getAdidx();
            if (adidx >= sourceSize) {
                continue;
            }
            // Because ads are sorted, each earlier insert shifts later slots by one. For example,
            // with adidx 2 and 5 in a 10-item list, the first goes to 2 and the second to 6, which
            // is just before original item 5. Skipped ads add no offset.
            int position = adidx + aderIndex; //加上前面所有的广告的偏移量
            applyAdToEntity(item, adParams, position);
            source.add(position, item);
            aderIndex++;
        }
        // The caller's ads are already copied into curAds, so emptying the list leaves the
        // inserted items in source.
        if (ads != null) {
            ads.clear();
        }
        // Runs after consumption, so the cache can top itself up from what remains.
        adHolder.refillIfBelowMin();
    }
}
