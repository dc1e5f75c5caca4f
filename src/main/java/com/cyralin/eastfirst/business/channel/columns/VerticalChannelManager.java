/*
 * Tracks which channels are vertical channels. The list is read from the channeldata cache when
 * the single instance is created and replaced by the server's list when requestVerticalChannels
 * gets a response. isVerticalChannel checks a channel against it. The replacement happens inside
 * the request's map step on an io thread, and the volatile field is only ever reassigned as a
 * whole, never edited in place.
 */
package com.cyralin.eastfirst.business.channel.columns;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.cache.CacheUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppGlobal;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.config.ApiKeys;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直栏目管理器
 */
public class VerticalChannelManager {

    private static volatile VerticalChannelManager instance;
    /**
     * The empty initial list is overwritten in the constructor by the cache read, which may leave
     * it null; readers check for null.
     */
    private volatile List<TitleInfo> verticalChannels = new ArrayList<>();

    private VerticalChannelManager() {
        // 构造的时候先从本地读取已保存的垂直栏目信息
        loadVerticalChannels();
    }

    public static VerticalChannelManager getInstance() {
        if (instance == null) {
            synchronized (VerticalChannelManager.class) {
                if (instance == null) {
                    instance = new VerticalChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从本地存储中拉去垂直栏目数据
     */
    private void loadVerticalChannels() {
        verticalChannels = (List<TitleInfo>) CacheUtils.readList(UIUtils.getContext(), "channeldata", "server_vertical_channel");
    }

    /**
     * 保存垂直栏目数据到本地
     */
    private void saveVerticalChannels() {
        // An empty list is never written. If the server returns an empty list, memory holds that
        // empty list while the cache keeps the previous one, and a later process start reloads the
        // previous one.
        if (verticalChannels != null && verticalChannels.size() > 0) {
            CacheUtils.saveList(UIUtils.getContext(), "channeldata", "server_vertical_channel", verticalChannels);
        }
    }

    /**
     * 拉去后台的垂直栏目
     */
    public void requestVerticalChannels() {
        fetchVerticalChannels(new VerticalChannelSubscriber());
    }

    /**
     * 判断某个栏目是否是垂直栏目
     */
    public boolean isVerticalChannel(TitleInfo info) {
        // Membership uses TitleInfo.equals; a null or empty list means no channel counts as
        // vertical.
        if (verticalChannels != null && verticalChannels.size() > 0) {
            return verticalChannels.contains(info);
        }
        return false;
    }

    /**
     * ext packs ten tab-separated fields in a fixed order: app secret, app key, device id, qid,
     * app type id, MAC, OS version, account id, channel version and network type. The server call
     * gets only the URL and this string. handleResult and afterHandle run on the io thread before
     * delivery moves to the main thread.
     */
    public void fetchVerticalChannels(final BaseSubscriber<List<TitleInfo>> subscriber) {
        String appkey = ApiKeys.VERTICAL_APP_KEY;
        String appsecret = ApiKeys.VERTICAL_APP_SECRET;
        String imei = DeviceUtils.getDeviceId(AppGlobal.getContext());
        String qid = PreferenceUtils.getString(UIUtils.getContext(), "app_qid", "");
        String apptypeid = AppConfig.APP_TYPE_ID;
        String mac = DeviceUtils.getMacAddress(UIUtils.getContext());
        String osversion = "Android " + DeviceUtils.getOsVersion();
        String ntt = DeviceUtils.getNetType(UIUtils.getContext());
        String channelversion = AppConfig.CHANNEL_VERSION;
        String accid = LoginHelper.getInstance(UIUtils.getContext()).getAccid();
        String ext = appsecret + "\t"
                + appkey + "\t"
                + imei + "\t"
                + qid + "\t"
                + apptypeid + "\t"
                + mac + "\t"
                + osversion + "\t"
                + accid + "\t"
                + channelversion + "\t"
                + ntt;
        ApiServiceFactory.create(NewsApiService.class)
                .getTitlesByParam(ApiUrls.VERTICAL_CHANNEL_URL, ext)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<List<TitleInfo>, List<TitleInfo>>() {
                    @Override
                    public List<TitleInfo> call(List<TitleInfo> response) {

                        boolean result = subscriber.handleResult(response);
                        subscriber.afterHandle(result);

                        return response;
                    }
                })
                .unsubscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Only a non-null list replaces the current one and is saved. handleResult returns false in
     * every case, which afterHandle receives.
     */
    class VerticalChannelSubscriber extends BaseSubscriber<List<TitleInfo>> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public boolean handleResult(List<TitleInfo> channels) {

            if (channels != null) {
                verticalChannels = channels;
                saveVerticalChannels();
            }

            return false;
        }
    }
}
