/*
 * Loads the list of second-level channels, returning a file-cached copy when one exists and
 * otherwise requesting it from the server. The request carries a tab-separated block of device and
 * account fields. Results reach the SecondChannelListener given to loadSecondChannels, which is
 * kept in a field for the response handlers. A fetched non-empty list is written to the same cache
 * entry that loadSecondChannels reads.
 */
package com.cyralin.eastfirst.business.channel.data.source;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.SchedulerUtils;
import com.cyralin.common.utils.cache.CacheFileStore;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SecondChannelLoader {

    private Context context;
    private SecondChannelListener listener;

    public SecondChannelLoader(Context context) {
        // Keeps the application context, so the loader holds no reference to the caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    public interface SecondChannelListener {
        void onSecondChannelsLoaded(List<SecondChannelBean> list);

        void onSecondChannelsFailed();
    }


    //缓存存在时直接返回缓存,否则请求网络
    public void loadSecondChannels(SecondChannelListener listener) {
        // The listener is replaced on each call; a direct call to requestSecondChannels reports to
        // whichever listener was set last, or to none.
        this.listener = listener;
        List<SecondChannelBean> list = null;
        try {
            // A failed read or cast is logged and treated as a miss. A hit, even an empty list, is
            // delivered synchronously on the calling thread, and no network request follows.
            list = (List<SecondChannelBean>) CacheFileStore.getObject(context, "secondChannelData", "secondChannel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            requestSecondChannels();
        } else {
            if(this.listener != null){
                this.listener.onSecondChannelsLoaded(list);
            }
        }
    }

    public void requestSecondChannels() {
        String picColumnsUrl = ApiUrls.picColumnsUrl;

        String company = AppConfig.COMPANY;
        String subChannel = AppConfig.SUB_CHANNEL;

        String imei = DeviceUtils.getImei(context);
        String qid = PreferenceUtils.getString(AppContextHolder.getContext(), "app_qid", null);
        String appTypeId = AppConstants.APP_TYPE_ID;

        String imeis = DeviceUtils.getImeis(context);

        String systemVersion = "Android" + DeviceUtils.getSystemVersion();

        String version = AppConstants.APP_VERSION;//应用版本号

        String networkType = DeviceUtils.getNetworkType(context);//网络类型
        LoginInfo info = LoginHelper.getInstance(context).getLoginInfo(context);
        String accid = null;
        if (info != null) {
            accid = info.getAccid();
        }
        //拼接
        String fieldList = ""
                + company + "\t"
                + subChannel + "\t"
                + imei + "\t"
                + qid + "\t"
                + appTypeId + "\t"
                + imeis + "\t"
                + systemVersion + "\t"
                + accid + "\t"
                + version + "\t"
                + networkType;
        // fieldList joins ten values with tabs in a fixed order. String concatenation turns a null
        // value into the text null; for example, a user without login info sends null in the
        // eighth slot.
        Observable<List<SecondChannelBean>> apiResult = ApiServiceFactory.create(NewsApiService.class).getSecondChannels(picColumnsUrl, fieldList);
        final BaseSubscriber<List<SecondChannelBean>> observer = new SecondChannelObserver();
        // The request runs on the background scheduler and results arrive on the main thread. The
        // map step sits after observeOn, so the cache write happens there before onNext hands the
        // list to the listener.
        apiResult.subscribeOn(SchedulerUtils.backgroundScheduler()).unsubscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<List<SecondChannelBean>, List<SecondChannelBean>>() {
            @Override
            public List<SecondChannelBean> call(List<SecondChannelBean> list) {
                observer.onResult(list);
                return list;
            }
        }).subscribe(observer);
    }

    /**
     * Copies the body into a new list, caches it and notifies the listener. A null response or
     * body returns without calling either listener method.
     */
    private Callback<List<SecondChannelBean>> networkCallback = new Callback<List<SecondChannelBean>>() {
        @Override
        public void onResponse(Call<List<SecondChannelBean>> call, Response<List<SecondChannelBean>> response) {

            if (response == null || response.body() == null) {
                return;
            }
            List<SecondChannelBean> secondChannels = new ArrayList<>();
            secondChannels.addAll(response.body());


            //存入缓存列表
            CacheFileStore.putObject(context, "secondChannelData", "secondChannel", secondChannels);
            if(listener != null){
                listener.onSecondChannelsLoaded(secondChannels);
            }
        }

        @Override
        public void onFailure(Call<List<SecondChannelBean>> call, Throwable t) {
            if(listener != null){
                listener.onSecondChannelsFailed();
            }
        }
    };


    class SecondChannelObserver extends BaseSubscriber<List<SecondChannelBean>> {


        @Override
        public boolean onResult(List<SecondChannelBean> secondChannelBeans) {
            return cacheChannels(secondChannelBeans);
        }

        public boolean cacheChannels(List<SecondChannelBean> list) {
            // Null or empty lists are not written, so any existing cache entry is kept; the list
            // still reaches onNext and the listener.
            if (list == null || list.size() <= 0) {
                return false;
            }
            CacheFileStore.putObject(context, "secondChannelData", "secondChannel", list);
            return false;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(List<SecondChannelBean> list) {
            dispatchChannels(list);
        }

        public void dispatchChannels(List<SecondChannelBean> list) {
            // The base class handles the item first, then the listener receives the same list.
            super.onNext(list);
            if(listener != null){
                listener.onSecondChannelsLoaded(list);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Nothing is cached on error; the listener only learns that loading failed.
            if(listener != null){
                listener.onSecondChannelsFailed();
            }
        }
    }
}
