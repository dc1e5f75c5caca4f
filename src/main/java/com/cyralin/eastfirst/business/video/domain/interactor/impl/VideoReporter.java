/*
 * Sends video statistics as form posts: reportVideoAction and reportNewsClick each build a
 * key-value map from their arguments and hand it to post, which fires the request on an io thread
 * and ignores its reply and errors.
 */
package com.cyralin.eastfirst.business.video.domain.interactor.impl;

import android.content.Context;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/** Play actions (/getwapdata/videoact) and item clicks (/appstatistics/click) of the video list. */
public class VideoReporter {
    private static VideoReporter instance;

    /**
     * The context is not used; one reporter is created on the first call and kept.
     */
    public static synchronized VideoReporter getInstance(Context context) {
        if (instance == null) {
            instance = new VideoReporter();
        }
        return instance;
    }

    /**
     * Each argument is sent unchanged under its form key, for example channel as type and
     * videoTime as videoalltime; all values are strings, so callers format times and progress
     * themselves.
     */
    public void reportVideoAction(String channel, String newsType, String idx, String videoUrl, String videoTime,
                                  String playTime, String progress, String action, String from) {
        Map<String, String> map = new HashMap<>();
        map.put("type", channel);
        map.put("newstype", newsType);
        map.put("idx", idx);
        map.put("videourl", videoUrl);
        map.put("videoalltime", videoTime);
        map.put("playtime", playTime);
        map.put("progress", progress);
        map.put("act", action);
        map.put("from", from);
        post(ApiUrls.videoActUrl, map);
    }

    /**
     * news must not be null, since its type is read for newstype.
     */
    public void reportNewsClick(NewsEntity news, String url, String type, String idx, String from) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("type", type);
        map.put("newstype", news.getType());
        map.put("idx", idx);
        map.put("from", from);
        post(ApiUrls.clickStatUrl, map);
    }

    /**
     * Fire and forget: there is no observeOn, and the empty subscriber swallows onError, so a
     * failed report is neither retried nor surfaced.
     */
    private void post(String url, Map<String, String> map) {
        ApiServiceFactory.create(NewsApiService.class).postFormText(url, map).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                    }
                });
    }
}
