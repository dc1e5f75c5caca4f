/*
 * Handles channel data in three groups. Three network requests build the same device and login
 * fields and run on the io scheduler; on the main thread each stores the subscriber's runHooks
 * verdict with setSkipped before delivery. Subscribed channels live in one cached map keyed by
 * account, and reads convert lists of the old com.oa.eastfirst.domain.TitleInfo class into the
 * current TitleInfo and write them back. A separate cache entry holds the server channel list, and
 * uploadChannelInfo posts a logged-in user's list as a JSON array.
 */
package com.cyralin.eastfirst.business.channel.data.source;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.SchedulerUtils;
import com.cyralin.common.utils.cache.CacheFileStore;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.channel.data.model.SpecialAreaDefaultColumnRespondInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.PairUtils;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.network.http.client.HttpClient;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Description:频道数据同步管理类
 */

public class ChannelSyncManager {
    private static volatile ChannelSyncManager instance;

    /**
     * Lazily created with double-checked locking on the volatile field, so every caller shares one
     * manager and its subscribedChannels state.
     */
    public static ChannelSyncManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ChannelSyncManager.class) {
            if (instance == null) {
                instance = new ChannelSyncManager();
            }
        }
        return instance;
    }

    /**
     * 上传订阅频道
     *
     * @param subscribeChannel
     * @param subscriber
     */
    public void uploadChannels(String subscribeChannel, BaseSubscriber<List<TitleInfo>> subscriber) {

        // The request fields are gathered afresh on each call, so network type and login state
        // reflect the moment of the request.
        String url = ApiUrls.columnsUrl;
        String imei = DeviceUtils.getImei(AppState.getContext());
        String qid = PreferenceUtils.getString(AppContextHolder.getContext(), "app_qid", null);
        String clienttype = AppConstants.appTypeId;
        String deviceAddress = DeviceUtils.getMacAddress(AppContextHolder.getContext());
        String os = "Android " + DeviceUtils.getOsVersion();
        String netType = DeviceUtils.getNetworkType(AppContextHolder.getContext());
        String version = AppConstants.appVer;
        LoginHelper loginHelper = LoginHelper.getInstance(AppContextHolder.getContext());
        LoginInfo loginInfo = loginHelper.getLoginInfo(AppContextHolder.getContext());
        // The account id is sent only when logged in; for a guest it stays null.
        String accid = null;
        if (loginHelper.isLoggedIn()) {
            accid = loginInfo.getAccid();
        }

        ApiServiceFactory.create(NewsApiService.class)
                .getTitlesByCity(url, imei, qid, clienttype, deviceAddress, os, accid, netType, subscribeChannel, version)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new rx.functions.Func1<List<TitleInfo>, List<TitleInfo>>() {

                    // Records the verdict of the subscriber's own hook on it before delivery, so
                    // onNext can read isSkipped.
                    @Override
                    public List<TitleInfo> call(List<TitleInfo> data) {
                        boolean shouldSkip = subscriber.runHooks(data);
                        subscriber.setSkipped(shouldSkip);
                        return data;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * uploadSpecialAreaChannels
     *
     * @param subscribeChannel
     * @param subscriber
     */
    public void uploadSpecialAreaChannels(String subscribeChannel, BaseSubscriber<SpecialAreaDefaultColumnRespondInfo> subscriber) {

        String url = ApiUrls.columnsUrl;
        String imei = DeviceUtils.getImei(AppState.getContext());
        String qid = PreferenceUtils.getString(AppContextHolder.getContext(), "app_qid", null);
        String clienttype = AppConstants.appTypeId;
        String deviceAddress = DeviceUtils.getMacAddress(AppContextHolder.getContext());
        String os = "Android " + DeviceUtils.getOsVersion();
        String netType = DeviceUtils.getNetworkType(AppContextHolder.getContext());
        String version = AppConstants.appVer;
        LoginHelper loginHelper = LoginHelper.getInstance(AppContextHolder.getContext());
        LoginInfo loginInfo = loginHelper.getLoginInfo(AppContextHolder.getContext());
        String accid = null;
        if (loginHelper.isLoggedIn()) {
            accid = loginInfo.getAccid();
        }

        // Sends the same fields as uploadChannels but calls getSpecialAreaColumns, whose result is
        // one SpecialAreaDefaultColumnRespondInfo rather than a list.
        ApiServiceFactory.create(NewsApiService.class)
                .getSpecialAreaColumns(url, imei, qid, clienttype, deviceAddress, os, accid, netType, subscribeChannel, version)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new rx.functions.Func1<SpecialAreaDefaultColumnRespondInfo, SpecialAreaDefaultColumnRespondInfo>() {
                    @Override
                    public SpecialAreaDefaultColumnRespondInfo call(SpecialAreaDefaultColumnRespondInfo data) {
                        // As in uploadChannels, the verdict is stored on the subscriber before
                        // onNext; when the call comes from ChannelRepository, this subscriber is
                        // its ResultSubscriber wrapper.
                        boolean shouldSkip = subscriber.runHooks(data);
                        subscriber.setSkipped(shouldSkip);
                        return data;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * 请求频道数据，结果为字符串
     *
     * @param context
     * @param subscriber
     */
    public void uploadChannelsForType(Context context, BaseSubscriber<String> subscriber) {

        // Requests CHANNEL_TYPE_URL without a version or channel value and hands the raw response
        // string to the subscriber.
        String url = ApiUrls.CHANNEL_TYPE_URL;
        String imei = DeviceUtils.getImei(AppState.getContext());
        String qid = PreferenceUtils.getString(AppContextHolder.getContext(), "app_qid", null);
        String clienttype = AppConstants.appTypeId;
        String deviceAddress = DeviceUtils.getMacAddress(AppContextHolder.getContext());
        String os = "Android " + DeviceUtils.getOsVersion();
        String netType = DeviceUtils.getNetworkType(AppContextHolder.getContext());
        // Unlike the two requests above, accid comes from getUid without a login check.
        String accid = LoginHelper.getInstance(context).getUid();

        ApiServiceFactory.create(NewsApiService.class)
                .requestChannelType(url, imei, qid, clienttype, deviceAddress, os, accid, netType)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new rx.functions.Func1<String, String>() {
                    @Override
                    public String call(String data) {
                        boolean shouldSkip = subscriber.runHooks(data);
                        subscriber.setSkipped(shouldSkip);
                        return data;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * 获取当前登录用户订阅频道
     */
    public List<TitleInfo> getLocalChannels() {
        // Returns null for a missing or empty list. Otherwise it sets isup to 1 on each loaded
        // entry, so three subscribed channels come back with isup 1 on all three.
        List<TitleInfo> subscribedChannels = loadSubscribedChannels(AppContextHolder.getContext());
        if (subscribedChannels == null || subscribedChannels.size() == 0) {
            subscribedChannels = null;
        } else {
            for (int i = 0; i < subscribedChannels.size(); i++) {
                TitleInfo titleInfo = subscribedChannels.get(i);
                titleInfo.setIsup(1);
            }
        }
        return subscribedChannels;
    }


    /**
     * 保存服务端同步频道
     *
     * @param context
     * @param channels
     */
    public void saveServerChannels(Context context, List<TitleInfo> channels) {
        // saveServerChannels writes to the same group and key that loadServerChannels reads;
        // syncChannelsFromCache also writes through this method.
        CacheFileStore.cacheValue(context, "channeldata", "serverchannel", channels);
    }


    /**
     * 加载服务端同步频道
     *
     * @param context
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<TitleInfo> loadServerChannels(Context context) {
        List<TitleInfo> serverChannelList = null;
        try {
            serverChannelList = new ArrayList<TitleInfo>();
            // The first element decides the format: old-class entries are rebuilt, and anything
            // else is cast as read. A null or empty cached list makes this line throw, and the
            // method then returns null.
            if (((List<?>) CacheFileStore.readCache(context, "channeldata", "serverchannel")).get(0) instanceof com.oa.eastfirst.domain.TitleInfo) {
                List<com.oa.eastfirst.domain.TitleInfo> oldChannels = (List<com.oa.eastfirst.domain.TitleInfo>) CacheFileStore.readCache(context, "channeldata", "serverchannel");
                if (oldChannels != null && oldChannels.size() > 0) {
                    for (int i = 0; i < oldChannels.size(); i++) {
                        // Only type, name, url, selected and maintype are copied into each new
                        // TitleInfo; columntype is not set here, unlike in the subscribed-channel
                        // conversion.
                        serverChannelList.add(new TitleInfo(oldChannels.get(i).getType()
                                , oldChannels.get(i).getName(), oldChannels.get(i).getUrl(), oldChannels.get(i).getSelected(), oldChannels.get(i).getMaintype()));
                    }
                }
            } else {
                serverChannelList = (List<TitleInfo>) CacheFileStore.readCache(context, "channeldata", "serverchannel");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a cached value that is not a List, returns null rather than
            // an empty list.
            serverChannelList = null;
        }
        return serverChannelList;
    }

    /**
     * Guest-key channels converted while logged in wait here until saveSubscribedChannels stores
     * them under "accid-" and replaces this field with a new empty list. The locals in
     * getLocalChannels and syncChannelsFromCache share the name but not this field.
     */
    private List<TitleInfo> subscribedChannels = new ArrayList<>();

    /**
     * Built with the manager; isLoggedIn and getUid are asked on each call, so the map key follows
     * the current login.
     */
    private LoginHelper userHelper = LoginHelper.getInstance(AppInstance.getInstance().getContext());

    /**
     * Cache key of the per-account subscription map, used by every read, write and clear in this
     * class.
     */
    protected String channel_sync = "channel_sync";

    /**
     * 保存订阅的频道数据
     *
     * @param context
     * @param subscribeChannels
     */
    public void saveSubscribedChannels(Context context, List<TitleInfo> subscribeChannels) {
        // The map key is "accid-" for a guest and "accid-" plus the uid when logged in; for
        // example, uid 1024 gives "accid-1024".
        String accid = "accid-"; //未登录
        if (userHelper.isLoggedIn()) {
            accid = "accid-" + userHelper.getUid(); //登录用户id
        }
        // Loading the whole map keeps the lists of other accounts; the load may itself convert old
        // entries and save.
        HashMap<String, List<TitleInfo>> subscribedMap = loadSubscribedMap(context);

        // Replaces any earlier list stored under this key.
        subscribedMap.put(accid, subscribeChannels);
        if (userHelper.isLoggedIn()) {
            // Guest channels left over from a conversion are written once under the guest key, and
            // the field is reset so later saves do not write them again.
            if (subscribedChannels != null && subscribedChannels.size() > 0) {
                subscribedMap.put("accid-", subscribedChannels);
                subscribedChannels = new ArrayList<>();
            }
        }
        // The whole map is written back, not just the changed key.
        CacheFileStore.writeCache(context, "data", channel_sync, subscribedMap);
    }


    @SuppressWarnings("unchecked")
    private HashMap<String, List<TitleInfo>> loadSubscribedMap(Context context) {
        String accid = "accid-"; //未登录
        if (userHelper.isLoggedIn()) {
            accid = "accid-" + userHelper.getUid(); //登录用户id
        }
        // Null when nothing is stored; an empty map is then returned.
        HashMap<String, List<TitleInfo>> result = (HashMap<String, List<TitleInfo>>) CacheFileStore.readCacheValue(context, "type_open_app", "data", channel_sync);
        HashMap<String, List<TitleInfo>> subscribedMap = new HashMap<>();
        if (result != null) {
            Object value = null;
            // After the loop, value holds the last entry's list in HashMap iteration order, and
            // only that list decides the format. An empty map leaves value null, and the result
            // stays empty.
            for (Map.Entry<String, List<TitleInfo>> entry : result.entrySet()) {
                value = entry.getValue();
            }
            if (value instanceof List) {
                // An empty last list fails the size check, so the map is taken as the current
                // format.
                if (((List) value).size() > 0 && ((List) value).get(0) instanceof com.oa.eastfirst.domain.TitleInfo) {  //兼容字段类型
                    HashMap<String, List<com.oa.eastfirst.domain.TitleInfo>> oldMap = (HashMap<String, List<com.oa.eastfirst.domain.TitleInfo>>) CacheFileStore.readCacheValue(context, "type_open_app", "data", channel_sync);
                    List<TitleInfo> subscribedChannels_ZD = new ArrayList<>();
                    // Only the current account's old list is converted, copying type, name, url,
                    // selected, maintype and columntype; the returned map holds only this key.
                    List<com.oa.eastfirst.domain.TitleInfo> subscribedChannels_TF = oldMap.get(accid);
                    if (subscribedChannels_TF != null && subscribedChannels_TF.size() > 0) {
                        for (int i = 0; i < subscribedChannels_TF.size(); i++) {
                            TitleInfo tempInfo = new TitleInfo(subscribedChannels_TF.get(i).getType()
                                    , subscribedChannels_TF.get(i).getName(), subscribedChannels_TF.get(i).getUrl(), subscribedChannels_TF.get(i).getSelected(),
                                    subscribedChannels_TF.get(i).getMaintype());
                            tempInfo.setColumntype(subscribedChannels_TF.get(i).getColumntype());
                            subscribedChannels_ZD.add(tempInfo);
                        }
                        subscribedMap.put(accid, subscribedChannels_ZD);
                    }
                    // While logged in, the guest list is converted into the subscribedChannels
                    // field instead of the map, so the save below can store it under "accid-".
                    if (userHelper.isLoggedIn()) {
                        List<com.oa.eastfirst.domain.TitleInfo> subscribedChannels_ZD2 = oldMap.get("accid-");
                        if (subscribedChannels_ZD2 != null && subscribedChannels_ZD2.size() > 0) {
                            for (int i = 0; i < subscribedChannels_ZD2.size(); i++) {
                                TitleInfo tempInfo = new TitleInfo(subscribedChannels_ZD2.get(i).getType()
                                        , subscribedChannels_ZD2.get(i).getName(), subscribedChannels_ZD2.get(i).getUrl(), subscribedChannels_ZD2.get(i).getSelected(),
                                        subscribedChannels_ZD2.get(i).getMaintype());
                                tempInfo.setColumntype(subscribedChannels_ZD2.get(i).getColumntype());
                                subscribedChannels.add(tempInfo);

                            }
                        }
                    }
                    // The stored map is cleared, then the converted list for the current account
                    // is saved through saveSubscribedChannels.
                    CacheFileStore.clearCache(context, "data", channel_sync);
                    // When the account had no old list, an empty list is saved under its key.
                    saveSubscribedChannels(context, subscribedChannels_ZD);
                } else {
                    // Current format: the stored map is read again and returned unchanged.
                    subscribedMap = (HashMap<String, List<TitleInfo>>) CacheFileStore.readCacheValue(context, "type_open_app", "data", channel_sync);
                }
            }
        }
        // Callers never get null from this method.
        return subscribedMap == null ? new HashMap<String, List<TitleInfo>>() : subscribedMap;
    }

    /**
     * 加载订阅的频道数据
     *
     * @param context
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<TitleInfo> loadSubscribedChannels(Context context) {
        // Uses the same key rule as saveSubscribedChannels.
        String accid = "accid-"; //未登录
        if (userHelper.isLoggedIn()) {
            accid = "accid-" + userHelper.getUid(); //登录用户id
        }
        List<TitleInfo> subscribedChannels_ZD = null;
        try {

            // This call may already convert and resave old entries. The lines below read the cache
            // again and repeat the same detection and conversion on what they find.
            HashMap<String, List<TitleInfo>> subscribedMap = loadSubscribedMap(context);
            HashMap<String, List<TitleInfo>> result = (HashMap<String, List<TitleInfo>>) CacheFileStore.readCacheValue(context, "type_open_app", "data", channel_sync);
            if (result != null) {
                Object value = null;
                for (Map.Entry<String, List<TitleInfo>> entry : result.entrySet()) {
                    value = entry.getValue();
                    entry.getKey().toString();
                }
                if (value instanceof List) {
                    // As in loadSubscribedMap, an empty last list counts as current format.
                    if (((List) value).size() > 0 && ((List) value).get(0) instanceof com.oa.eastfirst.domain.TitleInfo) {  //兼容字段类型
                        HashMap<String, List<com.oa.eastfirst.domain.TitleInfo>> oldMap = (HashMap<String, List<com.oa.eastfirst.domain.TitleInfo>>) CacheFileStore.readCacheValue(context, "type_open_app", "data", channel_sync);
                        subscribedChannels_ZD = new ArrayList<>();
                        List<com.oa.eastfirst.domain.TitleInfo> subscribedChannels_TF = oldMap.get(accid);
                        if (subscribedChannels_TF != null && subscribedChannels_TF.size() > 0) {
                            for (int i = 0; i < subscribedChannels_TF.size(); i++) {
                                TitleInfo tempInfo = new TitleInfo(subscribedChannels_TF.get(i).getType()
                                        , subscribedChannels_TF.get(i).getName(), subscribedChannels_TF.get(i).getUrl(), subscribedChannels_TF.get(i).getSelected(),
                                        subscribedChannels_TF.get(i).getMaintype());
                                tempInfo.setColumntype(subscribedChannels_TF.get(i).getColumntype());
                                subscribedChannels_ZD.add(tempInfo);
                            }
                            // The converted list goes into the map so the final lookup returns it.
                            subscribedMap.put(accid, subscribedChannels_ZD);
                        }
                        if (userHelper.isLoggedIn()) {
                            List<com.oa.eastfirst.domain.TitleInfo> subscribedChannels_ZD2 = oldMap.get("accid-");
                            if (subscribedChannels_ZD2 != null && subscribedChannels_ZD2.size() > 0) {
                                for (int i = 0; i < subscribedChannels_ZD2.size(); i++) {
                                    TitleInfo tempInfo = new TitleInfo(subscribedChannels_ZD2.get(i).getType()
                                            , subscribedChannels_ZD2.get(i).getName(), subscribedChannels_ZD2.get(i).getUrl(), subscribedChannels_ZD2.get(i).getSelected(),
                                            subscribedChannels_ZD2.get(i).getMaintype());
                                    tempInfo.setColumntype(subscribedChannels_ZD2.get(i).getColumntype());
                                    subscribedChannels.add(tempInfo);

                                }
                            }
                        }
                        CacheFileStore.clearCache(context, "data", channel_sync);
                        saveSubscribedChannels(context, subscribedChannels_ZD);
                    } else {
                        subscribedMap = (HashMap<String, List<TitleInfo>>) CacheFileStore.readCacheValue(context, "type_open_app", "data", channel_sync);
                    }
                }
            }

            // Null when this account has no entry, so a new user or a fresh guest gets null.
            subscribedChannels_ZD = subscribedMap.get(accid);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a failed cast, makes the method return null.
            subscribedChannels_ZD = null;
        }
        return subscribedChannels_ZD;
    }

    /**
     * 同步服务端同步频道
     */
    public void syncChannelsFromCache() {
        // Reads a JSON channel list kept in preferences under the columns URL as its key; a null
        // or empty parse leaves the server cache unchanged.
        List<TitleInfo> subscribedChannels = JsonUtils.parseList(PreferenceUtils.getString(AppContextHolder.getContext(), ApiUrls.columnsUrl, null));
        if (subscribedChannels != null && subscribedChannels.size() != 0) {
            saveServerChannels(AppContextHolder.getContext(), subscribedChannels);
        }
    }

    /**
     * 上传个人订阅频道到服务器
     *
     * @param subscribedChannel
     */
    public void uploadChannelInfo(List<TitleInfo> subscribedChannel) {
        final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        Map<String, String> map = null;
        LoginHelper loginHelper = LoginHelper.getInstance(AppContextHolder.getContext());
        // Nothing is sent unless the user is logged in and the list is non-empty.
        if (loginHelper != null && loginHelper.isLoggedIn()) {
            String accid = loginHelper.getUid();
            params.clear();
            PairUtils.addEntry(params, accid);
            List<String> jsonList = new ArrayList<>();
            StringBuffer sbuffer = new StringBuffer();
            if (subscribedChannel != null && subscribedChannel.size() != 0) {
                // One map is cleared and refilled for each channel, and Gson serialises it at
                // once, so the reuse does not mix entries. All seven values are sent as strings;
                // for example, columntype 2 becomes "2".
                map = new HashMap<>();
                for (int i = 0; i < subscribedChannel.size(); i++) {
                    TitleInfo titleInfo = subscribedChannel.get(i);
                    map.clear();
                    map.put("type", titleInfo.getType());
                    map.put("name", titleInfo.getName());
                    map.put("url", titleInfo.getUrl());
                    map.put("maintype", titleInfo.getMaintype());
                    map.put("columntype", String.valueOf(titleInfo.getColumntype()));
                    map.put("showbadge", String.valueOf(titleInfo.isShowbadge()));
                    map.put("isgps", String.valueOf(titleInfo.getIsgps()));
                    com.google.gson.Gson parser = new com.google.gson.Gson();
                    jsonList.add(parser.toJson(map));
                    sbuffer.append(subscribedChannel.get(i).getName());
                }
                // The buffer is emptied before the JSON array text is built in it.
                sbuffer.delete(0, sbuffer.length());
                // Joins the objects into array text: three objects a, b and c append "[a," then
                // "b," then "c]", giving "[a,b,c]"; a single object gives "[a]".
                for (int i = 0; i < jsonList.size(); i++) {
                    if (i == 0) {
                        sbuffer.append("[" + jsonList.get(i) + (jsonList.size() == 1 ? "]" : ","));
                    } else if (i == (jsonList.size() - 1)) {
                        sbuffer.append(jsonList.get(i) + "]");
                    } else {
                        sbuffer.append(jsonList.get(i) + ",");
                    }
                }
                String info = sbuffer.toString();
                params.add(new BasicNameValuePair("info", info));
                // The post runs on SchedulerUtils' executor, so the caller does not wait for the
                // network; params is final so the Runnable can read it.
                SchedulerUtils.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        HttpClient.Response response = HttpClient.post(ApiUrls.UPLOAD_URL, params);
                        if (response != null && !TextUtils.isEmpty(response.getBody())) {
                        }
                    }
                });
            }
        }
    }
}
