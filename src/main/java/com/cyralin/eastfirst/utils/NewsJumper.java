/*
 * Builds the intent for the web page screen and starts it through NewsNavigator.start. Every
 * public open method funnels into openWeb with its arguments; openUrl passes no item, type or
 * from. A given item is put in ExtendParamStore under a time-based key, and only the key travels
 * in the intent, so the receiving screen has to fetch it from the store. mergeTopNews stands
 * apart: it overlays a loaded item's fields onto another item.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.ad.view.VideoDownloadWebViewActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.ExtendParamStore;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.ShareAdInfo;

/**
 * Opens ad and web links on the web page screen (extras "url", "from" and "adNewsEntity", whose url it loads); the
 * news item and page type it is opened from travel as its ShareAdInfo under "extendParamKey", as AdHelper hands them.
 */
public class NewsJumper {

    public static void openUrl(Context context, String url) {
        openWeb(context, url, null, null, null);
    }

    static void openWeb(Context context, String url, TopNewsInfo info, String type, String from) {
        Intent intent = new Intent(context, VideoDownloadWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("from", from);
        // The ad entity carries only the url; its other fields keep NewsEntity's defaults.
        NewsEntity ad = new NewsEntity();
        ad.setUrl(url);
        intent.putExtra("adNewsEntity", ad);
        // Without an item nothing is stored and no "extendParamKey" extra is set, so the screen
        // gets no ShareAdInfo.
        if (info != null) {
            ShareAdInfo shareAdInfo = new ShareAdInfo();
            shareAdInfo.setType(type);
            shareAdInfo.setInfo(info);
            // The key is the current millisecond clock as text, so two opens within the same
            // millisecond produce the same key.
            String extendParamKey = System.currentTimeMillis() + "";
            intent.putExtra("extendParamKey", extendParamKey);
            ExtendParamStore.getInstance(context).put(extendParamKey, shareAdInfo);
        }
        // start adds FLAG_ACTIVITY_NEW_TASK when context is not an Activity, so an application or
        // service context can open the page as well.
        NewsNavigator.start(context, intent);
    }

    public static void openAdPage(Context context, String url, TopNewsInfo info, String type, String from) {
        openWeb(context, url, info, type, from);
    }

    public static void openWebPage(Context context, String url, TopNewsInfo info, String type, String from) {
        openWeb(context, url, info, type, from);
    }

    public static void jumpToNews(Context context, String url, TopNewsInfo info, String type, String from) {
        openWeb(context, url, info, type, from);
    }

    public static void jump(Context context, String url, TopNewsInfo info, String type, String from) {
        openWeb(context, url, info, type, from);
    }

    public static void openDspNews(Context context, String url, TopNewsInfo info, String type, String from) {
        openWeb(context, url, info, type, from);
    }

    public static void openDetail(Context context, String url, TopNewsInfo info, String type, String from) {
        openWeb(context, url, info, type, from);
    }

    public static void openNews(Context context, String url, TopNewsInfo info, String type, String from) {
        openWeb(context, url, info, type, from);
    }

    /** Copies the content a top-news load returned onto the pushed item. */
    public static void mergeTopNews(TopNewsInfo target, TopNewsInfo loaded) {
        // A null on either side leaves the target as it was.
        if (target == null || loaded == null) {
            return;
        }
        // Text fields are copied only when non-empty, so a blank loaded value never erases what
        // the pushed item had; the two image fields below are copied whenever they are non-null.
        if (!TextUtils.isEmpty(loaded.getUrl())) {
            target.setUrl(loaded.getUrl());
        }
        if (!TextUtils.isEmpty(loaded.getTopic())) {
            target.setTopic(loaded.getTopic());
        }
        if (!TextUtils.isEmpty(loaded.getType())) {
            target.setType(loaded.getType());
        }
        if (!TextUtils.isEmpty(loaded.getSource())) {
            target.setSource(loaded.getSource());
        }
        if (!TextUtils.isEmpty(loaded.getDate())) {
            target.setDate(loaded.getDate());
        }
        if (loaded.getLbimg() != null) {
            target.setLbimg(loaded.getLbimg());
        }
        if (loaded.getMiniimg() != null) {
            target.setMiniimg(loaded.getMiniimg());
        }
        // These two are copied with no check, so the target always takes whatever the loaded item
        // holds here.
        target.setPreload(loaded.getPreload());
        target.setIssptopic(loaded.getIssptopic());
    }
}
