/*
 * Fetches the related videos for one video by its type and url off the main thread, with hooks and
 * results delivered on the main thread.
 */
package com.cyralin.eastfirst.business.video.data.repository;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.video.data.model.RelevantVideoInfos;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

import com.cyralin.common.base.BaseSubscriber;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Videos related to the one shown in a video detail page. */
public class RelevantVideoRepository {
    public void fetchRelevantVideos(String type, String newsUrl, final BaseSubscriber<RelevantVideoInfos> subscriber) {
        // type fills two of the request's parameters and the remaining two are left null; runHooks
        // sees each answer before the subscriber's onNext.
        ApiServiceFactory.create(NewsApiService.class)
                .getRelevantVideos(ApiUrls.moreVideosUrl, type, newsUrl, null, type, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<RelevantVideoInfos>() {
                    @Override
                    public void call(RelevantVideoInfos answer) {
                        subscriber.runHooks(answer);
                    }
                })
                .subscribe(subscriber);
    }
}
