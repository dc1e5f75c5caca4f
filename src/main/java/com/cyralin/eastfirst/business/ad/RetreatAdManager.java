/*
 * Keeps the feed items flagged as retreat ads, preloads each one's first image with Glide, and
 * opens AfterHideShowADActivity after the screen has been locked long enough. setRetreatNews fills
 * the list. showRetreatAd opens the page only when four checks pass: the preference is on, items
 * exist, the duration meets the interval, and the current item's image has finished loading.
 * showRetreatAd then preloads all images either way, so a later call can pass the image check.
 * loadedImages is written by Glide callbacks and read by that check; currentIndex is changed by
 * nextRetreatNews. reportAdEvent sends click and show events to GLAdTag for non-DSP ads and posts
 * everything else to the server.
 */
package com.cyralin.eastfirst.business.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.view.AfterHideShowADActivity;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.presentation.messaging.NewsAdLoader;
import com.cyralin.eastfirst.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 撤退广告管理类
 */
public class RetreatAdManager {

    private Context context;

    private static volatile RetreatAdManager instance;

    /**
     * Null until setRetreatNews receives a non-empty list.
     */
    private List<NewsEntity> retreatNews; // 所有撤退新闻的广告位
    /**
     * Starts at 0 and is changed only by nextRetreatNews, so the image check applies to the item
     * it returned last.
     */
    private int currentIndex;
    /**
     * Keys are image URLs, added only when Glide delivers the bitmap and never removed here.
     */
    private HashMap<String, Boolean> loadedImages = new HashMap<>();

    private com.bumptech.glide.request.RequestListener glideListener = new com.bumptech.glide.request.RequestListener() {
        // Returning false from both callbacks leaves normal handling to the Glide target.
        @Override
        public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target,
                         boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model,
                         com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache,
                         boolean isFirstResource) {
            return false;
        }
    };

    private RetreatAdManager(Context context) {
        this.context = context;
    }

    public static RetreatAdManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (RetreatAdManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new RetreatAdManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 是否可以显示撤退广告
     */
    private boolean canShowRetreatAd(long screenLockedDuration) {
        return isRetreatEnabled()
                && hasRetreatNews()
                && isIntervalReached(screenLockedDuration)
                && isCurrentImageLoaded();
    }

    /**
     * Only the first lbimg source is checked. An out-of-range index, a null entity or an empty
     * image list gives false.
     */
    private boolean isCurrentImageLoaded() {
        List<NewsEntity> retreatNews = getRetreatNews();
        if (retreatNews != null && retreatNews.size() > 0) {
            if (currentIndex >= 0 && currentIndex < retreatNews.size()) {
                NewsEntity retreatNewsEntity = retreatNews.get(currentIndex);
                if (retreatNewsEntity == null || retreatNewsEntity.getLbimg() == null
                        || retreatNewsEntity.getLbimg().size() == 0) {
                    return false;
                }
                String picSrc = retreatNewsEntity.getLbimg().get(0).getSrc();
                if (picSrc != null && !picSrc.equals("") && loadedImages != null) {
                    if (loadedImages.containsKey(picSrc)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断是否开启了返回逻辑
     */
    private boolean isRetreatEnabled() {
        // The default "0" means an absent preference leaves the feature off.
        String profit_ori_retreat = PreferenceUtils.getString(AppContextHolder.getContext(),
                "profit_ori_retreat", "0");
        return !"0".equals(profit_ori_retreat);
    }

    /**
     * 判断当前是否有可用的撤退广告新闻
     */
    private boolean hasRetreatNews() {
        return retreatNews != null && retreatNews.size() > 0;
    }

    /**
     * 配置返回逻辑时间间隔是否到了
     */
    private boolean isIntervalReached(long screenLockedDuration) {
        String profit_ori_retreat = PreferenceUtils.getString(AppContextHolder.getContext(), "profit_ori_retreat", "0");
        // The same preference doubles as the interval, in the units of screenLockedDuration. For
        // example, "300" needs a duration of at least 300. A null, empty or "0" value falls back
        // to 10 * 60 = 600. A non-numeric value makes Long.parseLong throw NumberFormatException.
        long retreatInterval = !(profit_ori_retreat == null || profit_ori_retreat.equals("") || "0".equals(profit_ori_retreat))
                ? Long.parseLong(profit_ori_retreat) : 10 * 60; //默认间隔
        return screenLockedDuration >= retreatInterval;
    }

    /**
     * 缓存首页中需要进行撤退广告的新闻
     */
    public void setRetreatNews(List<NewsEntity> newsList) {
        // A null or empty input keeps the previous list. Any other input replaces it, even with an
        // empty list when nothing is flagged. currentIndex is not reset.
        if (null != newsList && newsList.size() != 0) {
            retreatNews = new ArrayList<>();
            // 由后向前取新闻
            for (int i = newsList.size() - 1; i >= 0; i--) {
                NewsEntity newsEntity = newsList.get(i);
                if ("1".equals(newsEntity.getIsretreatad())) {
                    retreatNews.add(newsEntity);
                }
            }
        }
    }

    public List<NewsEntity> getRetreatNews() {
        return retreatNews;
    }

    public void showRetreatAd(long screenLockedDuration, Activity activity) {
        if (canShowRetreatAd(screenLockedDuration)) {
            // Starts from the stored application context, so the new-task flag is added.
            Intent intent = new Intent(context, AfterHideShowADActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        // Runs whether or not the page opened, so images are ready for the next call.
        preloadAll(activity);
    }

    /**
     * Glide.with(activity) ties the request to the activity's lifecycle. A URL is marked only on
     * success, so a failed load is tried again by the next preloadAll.
     */
    private void preloadImage(NewsEntity newsEntity, final Activity activity) {
        if (newsEntity == null || newsEntity.getLbimg() == null || newsEntity.getLbimg().size() == 0
                || activity == null) {
            return;
        }
        final String picSrc = newsEntity.getLbimg().get(0).getSrc();
        if (picSrc != null && !picSrc.equals("") && !loadedImages.containsKey(picSrc)) {
            com.bumptech.glide.Glide.with(activity)
                    .load(picSrc)
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                            loadedImages.put(picSrc, true);
                        }
                    });
        }
    }

    public void preloadAll(Activity activity) {
        final List<NewsEntity> retreatNews = getRetreatNews();
        if (retreatNews != null && retreatNews.size() > 0) {
            for (int i = 0; i < retreatNews.size(); i++) {
                preloadImage(retreatNews.get(i), activity);
            }
        }
    }

    /**
     * For a non-DSP ad with a GLAdTag, "click" reports 2 and "show" reports 1, then returns. Any
     * other case falls through to the server post, which always sends "open".
     */
    public void reportAdEvent(String inpage, NewsEntity newsEntity, String channel) {
        if (newsEntity == null) {
            return;
        }
        if ("1".equals(newsEntity.getIsadv()) && !"1".equals(newsEntity.getIsdsp())) {
            GLAdTag glAdTag = newsEntity.getGlAdTag();
            if (glAdTag != null) {
                if ("click".equals(inpage)) { //点击
                    glAdTag.report(2);
                    return;
                }
                if ("show".equals(inpage)) {  //展现
                    glAdTag.report(1);
                    return;
                }
            }
        }
        new AdModel(context).postStatistToServer(inpage,
                channel, newsEntity.getUrl(), newsEntity.getAdv_id(),
                newsEntity.getAccurateurl(), "open", newsEntity.getAdInPageNum() + "", newsEntity.getAdidx() + "", statsCallback);
    }

    /**
     * Server responses and failures are both ignored.
     */
    private Callback<SimpleHttpResposeEntity> statsCallback = new Callback<SimpleHttpResposeEntity>() {
        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, final Response<SimpleHttpResposeEntity> response) {

        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
        }
    };

    /**
     * Returns null when there are no items, otherwise a one-item list. Each call also sets
     * NewsAdLoader.adInterval to 3.
     */
    public List<NewsEntity> nextRetreatNews() {
        final List<NewsEntity> retreatNews = getRetreatNews();
        List<NewsEntity> result = null;
        if (retreatNews != null && retreatNews.size() > 0) {
            NewsAdLoader.adInterval = 3;
            result = new ArrayList<>();
            // With two or more items the index flips 0↔1 before the read, so only the first two
            // items are ever shown. Starting from 0, the first call returns item 1 and the next
            // returns item 0.
            if (retreatNews.size() > 1) {
                if (currentIndex == 0) {
                    currentIndex = 1;
                } else if (currentIndex == 1) {
                    currentIndex = 0;
                }
            } else {
                currentIndex = 0;
            }
            result.add(retreatNews.get(currentIndex));
        }
        return result;
    }

}
