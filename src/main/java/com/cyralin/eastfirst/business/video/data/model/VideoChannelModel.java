/*
 * Requests the video channel list on an io thread and delivers it on the main thread; each answer
 * goes through the subscriber's runHooks before its onNext, because doOnNext sits before
 * subscribe.
 */
package com.cyralin.eastfirst.business.video.data.model;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

import java.util.List;

import com.cyralin.common.base.BaseSubscriber;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Loads the video channel set from /app_video/columns; the subscriber's check hook sees it first. */
public class VideoChannelModel {
    public void fetchVideoChannel(final BaseSubscriber<List<TitleInfo>> subscriber) {
        ApiServiceFactory.create(NewsApiService.class).fetchTitleList(ApiUrls.videoColumnsUrl)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<TitleInfo>>() {
                    @Override
                    public void call(List<TitleInfo> answer) {
                        // Runs on the main thread, after observeOn; an exception thrown here
                        // reaches the subscriber as onError instead of onNext.
                        subscriber.runHooks(answer);
                    }
                })
                .subscribe(subscriber);
    }
}
