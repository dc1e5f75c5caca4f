package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.google.gson.Gson;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the news item behind a special-topic address (its JSON) for the main screen.
 */
public class TopNewsLoader {

    public interface TopNewsCallback {
        void onLoaded(TopNewsInfo data);

        void onFailed();
    }

    private TopNewsCallback callback;

    public TopNewsLoader(Context context) {
    }

    public void setCallback(TopNewsCallback callback) {
        this.callback = callback;
    }

    public void load(String url) {
        ApiServiceFactory.create(NewsApiService.class).fetchRawText(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String text) {
                        TopNewsInfo info = null;
                        try {
                            info = new Gson().fromJson(text, TopNewsInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (callback == null) {
                            return;
                        }
                        if (info != null) {
                            callback.onLoaded(info);
                        } else {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
    }
}
