/*
 * Holds one third-party AdSdk for the app, created and initialized in the private constructor and
 * started separately through start. getBaiduAds packs page type, news type and URL into a
 * statistics object and fetches ads with it. The two view methods pass a rendered view to the
 * entity's AdTag and, for non-DSP ads, to its GLAdTag.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;
import android.view.View;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.thirdparty.ad.sdk.AdSdk;
import com.thirdparty.ad.sdk.AdSdkImpl;
import com.adsdk.core.tag.AdTag;

import java.util.List;

public class BaiduAdManager {
    private Context context;

    private static volatile BaiduAdManager instance;

    /**
     * SDK creation and init run only here, inside getInstance's lock, so they happen once per
     * process.
     */
    private BaiduAdManager(Context context) {
        this.context = context;
        adSdk = new AdSdkImpl(this.context);
        adSdk.init();
    }

    private AdSdk adSdk;

    public static BaiduAdManager getInstance(Context c) {
        if (instance == null) {
            synchronized (BaiduAdManager.class) {
                if (instance == null) {
                    instance = new BaiduAdManager(c.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void start() {
        adSdk.start();
    }

    /**
     * result starts as null, so the check always passes and every call fetches again. The page
     * number is fixed at "1" and the position is AppState.imei.
     */
    public List<NewsEntity> getBaiduAds(String pgtype, String newstype, String url) {
        List<NewsEntity> result = null;
        if (result == null || result.size() <= 0) {
            BaiDuAdStatisticsInfo info = new BaiDuAdStatisticsInfo();
            info.setPgtype(pgtype);
            info.setNewstype(newstype);
            info.setUrl(url);
            info.setPosition(AppState.imei);
            info.setAdpgnum("1");
            result = adSdk.fetchAds(info);
        }
        return result;
    }

    /**
     * A null entity is ignored; otherwise the view goes to AdTag.onShow when a tag is present.
     */
    public void onAdViewShown(NewsEntity newsEntity, View view) {
        if (newsEntity == null) {
            return;
        }
        AdTag adTag = newsEntity.getAdTag();
        if (adTag != null && adTag.onShow(view)) {

        }
    }

    /**
     * newsEntity is dereferenced without a null check. GLAdTag gets the container only when isadv
     * is "1" and isdsp is not "1".
     */
    public void bindAdContainer(NewsEntity newsEntity, View view) {
        AdTag adTag = newsEntity.getAdTag();
        if (adTag != null) {
            adTag.bindView(view);
        }
        if ("1".equals(newsEntity.getIsadv()) && !"1".equals(newsEntity.getIsdsp())) {
            GLAdTag glAdTag = newsEntity.getGlAdTag();
            if (glAdTag != null) {
                glAdTag.setAdContainer(view);
            }
        }
    }
}
