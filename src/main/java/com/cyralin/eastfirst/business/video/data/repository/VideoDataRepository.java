/*
 * Fetches one page of a video channel on an io thread, runs the subscriber's hooks on the answer
 * and then hands it to the subscriber on the main thread.
 */
package com.cyralin.eastfirst.business.video.data.repository;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

import com.cyralin.common.base.BaseSubscriber;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Pages of a video channel: the first page from /app_video/getvideos, later ones (with a start key) from /morevideos. */
public class VideoDataRepository {
    public void fetchPage(Context context, final BaseSubscriber<InformationEntity> subscriber, String type, String count,
                          String startKey, String newsKey, String page) {
        // TextUtils.isEmpty treats null and "" alike: startKey null or "" picks videosUrl for a
        // first page, while any non-empty key, such as "k1", picks moreVideosUrl.
        String url = TextUtils.isEmpty(startKey) ? ApiUrls.videosUrl : ApiUrls.moreVideosUrl;
        // type is also sent in a second parameter slot, and two other slots are null.
        ApiServiceFactory.create(NewsApiService.class)
                .getCategoryNews(url, type, count, startKey, newsKey, page, null, type, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<InformationEntity>() {
                    @Override
                    public void call(InformationEntity answer) {
                        subscriber.runHooks(answer);
                    }
                })
                .subscribe(subscriber);
    }
}
