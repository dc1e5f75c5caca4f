/*
 * Builds feed requests through the service factory and runs them with RxJava. It also keeps a
 * Java-serialization cache of one InformationEntity per dir/type file under the app's files
 * directory. Both request methods go through schedule, which does the network work on the io
 * scheduler and delivers to the subscriber on the main thread. The cache methods are synchronous
 * and run on whatever thread calls them.
 */
package com.cyralin.eastfirst.business.newsstream.data.cache;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A channel's feed: server requests (keyword search pages or the news pool by cursor) and the
 * file cache of its first items (dir/type under the app's files).
 */
public class NewsCache {

    /**
     * Each call creates a new service instance. The paging strings are passed through unchanged;
     * their names match the stkey and lastcol fields that InformationEntity carries back.
     */
    public void requestNewsList(Context context, BaseSubscriber<InformationEntity> subscriber, String keywords,
                                String stkeyZixun, String lastcolZixun, String stkeyVideo, String lastcolVideo,
                                String splitWords, String maintype) {
        NewsApiService api = ApiServiceFactory.create(NewsApiService.class);
        schedule(api.getSearchInfo(ApiUrls.appSearchUrl, AppConstants.appTypeId, AppState.lastUrl, "Android",
                DeviceUtils.getImei(context), AppConstants.appVer, AppState.lastUrl, DeviceUtils.getModel(),
                AppConfig.appId, AppConstants.appVer, DeviceUtils.getImei(context), DeviceUtils.getImei(context),
                null, keywords, stkeyZixun, lastcolZixun, stkeyVideo, lastcolVideo, splitWords, maintype), subscriber);
    }

    /**
     * Cursor paging over the news pool. startKey, newKey, pgnum and idx are forwarded as given,
     * along with the logged-in user's key from UserManager.
     */
    public void requestNewsByKey(Context context, BaseSubscriber<InformationEntity> subscriber, String startKey,
                                 String newKey, String pgnum, String idx, String type) {
        NewsApiService api = ApiServiceFactory.create(NewsApiService.class);
        schedule(api.getInformationStream(ApiUrls.newsPoolUrl, startKey, newKey, pgnum, idx, type,
                DeviceUtils.getImei(context), UserManager.getInstance().getKey(), AppConstants.appTypeId,
                AppConstants.appVer, AppState.imei, null, null), subscriber);
    }

    /**
     * The subscriber's hooks handle the page on the main thread before onNext / onCompleted.
     */
    private void schedule(Observable<InformationEntity> request, final BaseSubscriber<InformationEntity> subscriber) {
        // Because map comes after observeOn, runHooks runs on the main thread. Placing map above
        // observeOn would run the hooks on an io thread instead.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<InformationEntity, InformationEntity>() {
                    @Override
                    public InformationEntity call(InformationEntity page) {
                        // The page itself passes on unchanged, and the hooks act on it only by
                        // side effect.
                        subscriber.runHooks(page);
                        return page;
                    }
                }).subscribe(subscriber);
    }

    public void saveNewsInfo(Context context, String dir, String type, InformationEntity entity) {
        File file = new File(new File(context.getFilesDir(), dir), type);
        // mkdirs creates the dir folder on the first save and does nothing if the folder already
        // exists.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public InformationEntity loadNewsInfo(Context context, String dir, String type) {
        File file = new File(new File(context.getFilesDir(), dir), type);
        // A missing file and any read or cast failure both give null.
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream fin = new FileInputStream(file); ObjectInputStream in = new ObjectInputStream(fin)) {
            return (InformationEntity) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clearNewsInfo(Context context, String dir, String type) {
        // The boolean result of delete is dropped, so clearing a file that does not exist does
        // nothing.
        new File(new File(context.getFilesDir(), dir), type).delete();
    }
}
