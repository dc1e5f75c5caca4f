/*
 * Fetches the two extras of a composite search, each by a GET URL carrying the encoded keyword.
 * Both follow one pipeline: request on an IO thread, subscriber hooks run there on the parsed
 * answer, then delivery to the same subscriber on the main thread.
 */
package com.cyralin.eastfirst.business.search.model.remote;

import android.net.Uri;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.search.data.CompositeHtmlInfo;
import com.cyralin.eastfirst.business.search.data.SearchCompsiteWordsInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/** Extras of a composite search: the web one-box (ApiUrls.mobileSearchUrl) and related words (relatedSearchUrl). */
public class CompositeSearchRequest {

    private static String withKeyword(String url, String keyword) {
        // Uri.encode escapes spaces and reserved characters. For example, keyword "a b" gives url
        // + "?q=a%20b".
        return url + "?q=" + Uri.encode(keyword);
    }

    private static <T> void run(Observable<T> call, final BaseSubscriber subscriber) {
        // The map sits before observeOn, so runHooks runs on the IO thread, before onNext reaches
        // the main thread.
        call.map(new Func1<T, T>() {
            @Override
            public T call(T data) {
                subscriber.runHooks(data);
                return data;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void requestOneBox(String keyword, BaseSubscriber subscriber) {
        Observable<CompositeHtmlInfo> call = ApiServiceFactory.create(NewsApiService.class)
                .fetchCompositeHtml(withKeyword(ApiUrls.mobileSearchUrl, keyword));
        run(call, subscriber);
    }

    public void requestCompositeWords(String keyword, BaseSubscriber subscriber) {
        Observable<SearchCompsiteWordsInfo> call = ApiServiceFactory.create(NewsApiService.class)
                .fetchCompositeWords(withKeyword(ApiUrls.relatedSearchUrl, keyword));
        run(call, subscriber);
    }
}
