/*
 * Decides which kind of ad a NewsEntity carries and routes clicks on ad items. The classification
 * checks (hasAdTag, hasDspAdTag, isNativeAd, isDspAd) feed isAnyAd, and bindAdContainer hands the
 * item's view to whichever tags are present so they can handle clicks on it later. openAdDetail
 * first runs handleAdClick with navigation switched off, then builds a TopNewsInfo and opens the
 * news detail page. handleAdClick lets the SDK AdTag, then the GLAdTag, consume the click before
 * its own navigation and the "click" statistic post. trackAdClick follows the same path without
 * any navigation.
 */
package com.cyralin.eastfirst.business.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.adsdk.core.tag.AdTag;
import com.cyralin.common.utils.text.StringUtils;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.view.VideoDownloadWebViewActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newdspad.bean.DspAdTag;
import com.cyralin.eastfirst.business.newsstream.view.binder.NewsViewBinder;
import com.cyralin.eastfirst.common.domain.interactor.helper.ExtendParamStore;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.ShareAdInfo;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.utils.NewsJumper;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastfirst.utils.NewsNavigator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 广告帮助类
 */

public class AdHelper {

    /**
     * True only for a self-served ad with no SDK or DSP tag, isadv "1" and isdsp exactly "0"; an
     * isdsp of null or any other value makes both this and isDspAd false.
     */
    public static boolean isNativeAd(NewsEntity newsEntity) {
        return !hasAdTag(newsEntity) && !hasDspAdTag(newsEntity) && newsEntity != null
                && "1".equals(newsEntity.getIsadv())
                && "0".equals(newsEntity.getIsdsp());
    }

    /**
     * Same test as isNativeAd except isdsp must be "1", so the two never hold for the same entity.
     */
    public static boolean isDspAd(NewsEntity newsEntity) {
        return !hasAdTag(newsEntity) && !hasDspAdTag(newsEntity) && newsEntity != null
                && "1".equals(newsEntity.getIsadv())
                && "1".equals(newsEntity.getIsdsp());
    }


    /**
     * Null-safe, which lets isNativeAd and isDspAd call it before their own null check.
     */
    public static boolean hasAdTag(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getAdTag() != null;
    }

    public static boolean hasDspAdTag(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getDspAdTag() != null;
    }

    /**
     * Does not check newsEntity for null, so callers must pass a non-null entity.
     */
    public static void bindAdContainer(NewsEntity newsEntity, View adContainer) {
        AdTag adTag = newsEntity.getAdTag();
        if (adTag != null) {
            adTag.setAdContainer(adContainer);
        }

        DspAdTag dspAdTag = newsEntity.getDspAdTag();
        if (dspAdTag != null) {
            dspAdTag.setAdContainer(adContainer);
        }

        // The GLAdTag gets the container only under the condition handleAdClick uses before
        // calling glAdTag.handleClick: isadv "1" and isdsp not "1", including null.
        if ("1".equals(newsEntity.getIsadv())
                && !"1".equals(newsEntity.getIsdsp())) {
            GLAdTag glAdTag = newsEntity.getGlAdTag();
            if (glAdTag != null) {
                glAdTag.setAdContainer(adContainer);
            }
        }
    }

    /**
     * Any tag, or either flag combination, counts as an ad; NewsItemBinder.getImageLayout uses
     * this to choose the layout.
     */
    public static boolean isAnyAd(NewsEntity newsEntity) {
        return hasAdTag(newsEntity) || hasDspAdTag(newsEntity)
                || isNativeAd(newsEntity) || isDspAd(newsEntity);
    }

    /**
     * 打开广告详情页面
     */
    public static void openAdDetail(Context context, NewsEntity newsEntity, TitleInfo titleInfo,
                                    View adContainer, boolean isFromList, boolean isVideoInfo) {

        // Any null argument turns the click into a no-op.
        if (context == null || newsEntity == null || titleInfo == null || adContainer == null) {
            return;
        }

        // A click that ClickFilter rejects is dropped before any statistic or navigation.
        if (!ClickFilter.isClickAllowed()) {
            return;
        }

        // Read before handleAdClick runs, so this keeps the column's own type even when
        // handleAdClick rewrites the entity's type to "subscribe".
        String srcfrom = titleInfo.getType();
        // Passing true keeps handleAdClick from opening an ad page itself. Only tag handling and
        // click stats run there. When a tag consumed the click (and navigated), no detail opens.
        if (handleAdClick(newsEntity, titleInfo, context, adContainer, true)) {
            return;
        }

        String newsTitle = newsEntity.getTitledisplay();
        NewsViewBinder.recordTitleClick(context, newsTitle);

        String newsIndex = newsEntity.getIndex() + "";
        // Read after handleAdClick, so for a subscription column (columntype 1) this is already
        // "subscribe".
        String itemType = newsEntity.getType();
        int newsType = 0;
        int isJian = 0;
        int isvideo = 0;
        newsType = StringUtils.toInt(newsEntity.getHotnews());
        isJian = StringUtils.toInt(newsEntity.getIsJian());
        isvideo = StringUtils.toInt(newsEntity.getIsvideo());
        // Zero when the entity has no mini-image list, so a null list never throws here.
        final int imgCount = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;
        // The constructor takes its values by position; the literal 0 and "" arguments are fixed
        // values that do not come from the entity.
        TopNewsInfo topNewsInfo = new TopNewsInfo(newsEntity.getDate(), 0,
                newsEntity.getLbimg(), newsEntity.getMiniimg(), imgCount,
                "", newsEntity.getSource(), "", newsEntity.getTopic(),
                newsEntity.getType(), newsEntity.getUrl(), newsType, 0, isJian,
                isvideo, newsEntity.getRecommendtype(), "",
                newsEntity.getPreload());
        // These setters copy the video, comment, page and author fields that the constructor has
        // no parameters for.
        topNewsInfo.setVideo_link(newsEntity.getVideo_link());
        topNewsInfo.setVideonews(newsEntity.getVideonews());
        topNewsInfo.setVideoalltime(newsEntity.getVideoalltime());
        topNewsInfo.setComment_count(newsEntity.getComment_count());
        topNewsInfo.setPgnum(newsEntity.getPgnum());
        topNewsInfo.setEast(newsEntity.getEast());
        topNewsInfo.setDfh_headpic(newsEntity.getDfh_headpic());
        topNewsInfo.setDfh_nickname(newsEntity.getDfh_nickname());
        topNewsInfo.setDfh_uid(newsEntity.getDfh_uid());
        topNewsInfo.setFilesize(newsEntity.getFilesize());
        NewsNavigator.openNewsDetail(context, topNewsInfo, isFromList,
                newsIndex, itemType, srcfrom, isVideoInfo, newsEntity);

    }


    /**
     * 处理广告点击事件，可能跳转也可能不跳转
     */
    public static boolean handleAdClick(NewsEntity newsEntity, TitleInfo titleInfo,
                                     Context context, View adContainer, boolean isNewsList) {

        // Returns false for null input, so a caller treats it as "not consumed".
        if (newsEntity == null || titleInfo == null || context == null || adContainer == null) {
            return false;
        }

        // The SDK tag gets the first chance; if it declines, the adTag == null test below skips
        // all self-ad handling, so the method just returns false.
        AdTag adTag = newsEntity.getAdTag();
        if (adTag != null) {
            boolean flag = adTag.handleClick(adContainer);
            if (flag) {
                return true;
            }
        }

        // Rebuilds the same TopNewsInfo as openAdDetail, plus ad, gallery and top flags, for the
        // GLAdTag and the ad page.
        int imgCount = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;
        int newsType = 0;
        int isJian = 0;
        int isvideo = 0;

        newsType = StringUtils.toInt(newsEntity.getHotnews());
        isJian = StringUtils.toInt(newsEntity.getIsJian());
        isvideo = StringUtils.toInt(newsEntity.getIsvideo());
        TopNewsInfo topNewsInfo = new TopNewsInfo(newsEntity.getDate(), 0,
                newsEntity.getLbimg(), newsEntity.getMiniimg(), imgCount,
                "", newsEntity.getSource(), "", newsEntity.getTopic(),
                newsEntity.getType(), newsEntity.getUrl(), newsType, 0, isJian,
                isvideo, newsEntity.getRecommendtype(), "",
                newsEntity.getPreload());
        topNewsInfo.setIsadv(newsEntity.getIsadv());
        topNewsInfo.setIstuji(newsEntity.getIstuji());
        topNewsInfo.setPicnums(newsEntity.getPicnums());
        topNewsInfo.setComment_count(newsEntity.getComment_count());
        topNewsInfo.setEast(newsEntity.getEast());
        topNewsInfo.setSuptop(newsEntity.getSuptop());
        topNewsInfo.setPgnum(newsEntity.getPgnum());

        String subName = "";
        String srcfrom = titleInfo.getType();
        // For a subscription column the source becomes "subscribe", the caller's entity is changed
        // in place, and the column name is carried as searchwords; otherwise searchwords stays "".
        if (titleInfo.getColumntype() == 1) {
            srcfrom = "subscribe";
            newsEntity.setType("subscribe");
            subName = titleInfo.getName();
        }
        topNewsInfo.setSearchwords(subName);

        // Only self-served ads without an SDK tag reach navigation and the statistic post.
        if ("1".equals(newsEntity.getIsadv()) && adTag == null) {
            // A GLAdTag is consulted only for non-DSP ads; if it consumes the click, the method
            // returns before the statistic is posted.
            if (!"1".equals(newsEntity.getIsdsp())) {
                GLAdTag glAdTag = newsEntity.getGlAdTag();
                if (glAdTag != null) {
                    boolean flag = glAdTag.handleClick(adContainer, topNewsInfo, srcfrom);
                    if (flag) {
                        return true;
                    }
                }
            }

            // With isNewsList true no page is opened, but the statistic below is still posted.
            if (!isNewsList) {
                if ("兑兑看".equals(newsEntity.getSource())) {
                    //兑兑看广告跳转
                    Intent intent = new Intent(context, IntegralActivity.class);
                    intent.putExtra("rurl", newsEntity.getUrl());
                    intent.putExtra("source", IntegralActivity.SOURCE_FROM_AD);
                    context.startActivity(intent);
                }else if(isDownloadAd(newsEntity)){
                    //跳转下载页
                    ShareAdInfo shareAdInfo = new ShareAdInfo();
                    shareAdInfo.setType(PageHolder.type);
                    shareAdInfo.setInfo(topNewsInfo);

                    Intent intent = new Intent(context, VideoDownloadWebViewActivity.class);
                    intent.putExtra("url", newsEntity.getUrl());
                    intent.putExtra("from", srcfrom);
                    intent.putExtra("adNewsEntity", newsEntity);
                    intent.putExtra("titleInfo", titleInfo);
                    String extendParamKey = System.currentTimeMillis() + "";
                    if (!TextUtils.isEmpty(extendParamKey) && shareAdInfo != null) {
                        intent.putExtra("extendParamKey", extendParamKey);
                        ExtendParamStore.getInstance(context).put(extendParamKey, shareAdInfo);
                    }
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);

                } else {
                    // Every other self ad opens the generic ad page with the current
                    // PageHolder.type.
                    NewsJumper.openAdPage(context, newsEntity.getUrl(), topNewsInfo, PageHolder.type, "from_dsp");
                }

            }

            // Posted with the fixed position label "list"; both callbacks are empty, so a failed
            // post has no effect on the click.
            AdModel mAdModel = new AdModel(context);
            mAdModel.postStatistToServer("click", titleInfo.getName(), newsEntity.getUrl(),
                    newsEntity.getAdv_id(), newsEntity.getAccurateurl(), "list",
                    newsEntity.getAdInPageNum() + "", newsEntity.getAdidx() + "",
                    new Callback<SimpleHttpResposeEntity>() {
                        @Override
                        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {

                        }

                        @Override
                        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {

                        }
                    });

        }
        // False is also returned after navigating or posting; true only means that a tag consumed
        // the click.
        return false;
    }

    /**
     * Needs isdownload "1" and a non-empty downloadurl; newsEntity must not be null.
     */
    public static boolean isDownloadAd(NewsEntity newsEntity) {
        return "1".equals(newsEntity.getIsdownload()) && !TextUtils.isEmpty(newsEntity.getDownloadurl());
    }

    /**
     * 仅仅发送广告点击统计
     */
    public static void trackAdClick(NewsEntity newsEntity, TitleInfo titleInfo,
                                    Context context, View adContainer) {
        // Unlike handleAdClick, adContainer may be null here, in which case it is passed on to the
        // tags as null.
        if (newsEntity == null || titleInfo == null || context == null) {
            return;
        }

        // A tag that consumes the click ends tracking without a statistic post.
        AdTag adTag = newsEntity.getAdTag();
        if (adTag != null) {
            boolean flag = adTag.handleClick(adContainer);
            if (flag) {
                return;
            }
        }

        int imgCount = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;
        int newsType = 0;
        int isJian = 0;
        int isvideo = 0;

        newsType = StringUtils.toInt(newsEntity.getHotnews());
        isJian = StringUtils.toInt(newsEntity.getIsJian());
        isvideo = StringUtils.toInt(newsEntity.getIsvideo());
        TopNewsInfo topNewsInfo = new TopNewsInfo(newsEntity.getDate(), 0,
                newsEntity.getLbimg(), newsEntity.getMiniimg(), imgCount,
                "", newsEntity.getSource(), "", newsEntity.getTopic(),
                newsEntity.getType(), newsEntity.getUrl(), newsType, 0, isJian,
                isvideo, newsEntity.getRecommendtype(), "",
                newsEntity.getPreload());
        topNewsInfo.setIsadv(newsEntity.getIsadv());
        topNewsInfo.setIstuji(newsEntity.getIstuji());
        topNewsInfo.setPicnums(newsEntity.getPicnums());
        topNewsInfo.setComment_count(newsEntity.getComment_count());
        topNewsInfo.setEast(newsEntity.getEast());
        topNewsInfo.setSuptop(newsEntity.getSuptop());
        topNewsInfo.setPgnum(newsEntity.getPgnum());

        // Same subscription handling as handleAdClick, including changing the caller's entity type
        // in place.
        String subName = "";
        String srcfrom = titleInfo.getType();
        if (titleInfo.getColumntype() == 1) {
            srcfrom = "subscribe";
            newsEntity.setType("subscribe");
            subName = titleInfo.getName();
        }
        topNewsInfo.setSearchwords(subName);

        // Same gate as handleAdClick: only self ads without an SDK tag are posted.
        if ("1".equals(newsEntity.getIsadv()) && adTag == null) {
            if (!"1".equals(newsEntity.getIsdsp())) {
                GLAdTag glAdTag = newsEntity.getGlAdTag();
                if (glAdTag != null) {
                    boolean flag = glAdTag.handleClick(adContainer, topNewsInfo, srcfrom);
                    if (flag) {
                        return;
                    }
                }
            }

            // The post uses the same "list" label and ignores the result, so this equals
            // handleAdClick with navigation off.
            AdModel mAdModel = new AdModel(context);
            mAdModel.postStatistToServer("click", titleInfo.getName(), newsEntity.getUrl(),
                    newsEntity.getAdv_id(), newsEntity.getAccurateurl(), "list",
                    newsEntity.getAdInPageNum() + "", newsEntity.getAdidx() + "",
                    new Callback<SimpleHttpResposeEntity>() {
                        @Override
                        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {

                        }

                        @Override
                        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {

                        }
                    });

        }
    }

}
