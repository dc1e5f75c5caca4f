/*
 * Applies server-driven changes to the user's subscribed channels. A single instance caches three
 * server lists: hot topics, channels to add and channels to remove. It reads them from the cache
 * on an io thread at construction, and replaces and persists them when
 * requestServerControlChannels gets a response. refreshChannels then inserts or overwrites the add
 * channels and removes the delete channels through ChannelListManager. A per-account history of
 * force-added channels records whether each was handled once, ever deleted by the user, or is
 * currently deleted, and this decides whether a later refresh puts a channel back.
 */
package com.cyralin.eastfirst.business.channel.columns;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.SchedulerUtils;
import com.cyralin.common.utils.cache.CacheUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.AppGlobal;
import com.cyralin.eastfirst.business.channel.data.model.ForceAddChannelLocalHistory;
import com.cyralin.eastfirst.business.channel.data.model.GetServerControlChannelResponse;
import com.cyralin.eastfirst.business.channel.data.model.ServerAddChannelInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.config.ApiKeys;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 频道列表后台控制管理接口
 *                1、推荐热点话题栏管理
 *                2、增加指定栏目
 *                3、删除指定栏目
 */
public class ServerControlChannelManager {

    /**
     * Holds the application context taken in getInstance, not the caller's own context.
     */
    private Context context;
    private static volatile ServerControlChannelManager instance;
    private List<TitleInfo> hotTopicChannels; // 推荐热点话题
    private List<ServerAddChannelInfo> addChannels; // 后台增加栏目
    private List<TitleInfo> deleteChannels; // 后台删除栏目
    private LoginHelper userHelper;
    /**
     * Maps "accid-" plus the logged-in account id, or bare "accid-" for every logged-out user, to
     * that account's force-add history entries. It is loaded once from the cache and written back
     * by refreshChannels, markForceAddDeleted and restoreForceAddChannel.
     */
    private HashMap<String, List<ForceAddChannelLocalHistory>> localHistoryMap;

    /**
     * Only the first call creates the instance; the context given to later calls is ignored.
     */
    public static ServerControlChannelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ServerControlChannelManager.class) {
                if (instance == null) {
                    instance = new ServerControlChannelManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The history map is read synchronously here, while the three server lists are filled later on
     * an io thread. Right after construction those fields can still be null, until loadChannelData
     * or a getter reads them.
     */
    private ServerControlChannelManager(Context context) {
        this.context = context;
        userHelper = LoginHelper.getInstance(AppInstance.getInstance().getContext());
        getLocalHistoryMap(context);
        loadChannelData();
    }

    /**
     * The work here is the side effect of the lazy getters filling the three fields off the main
     * thread. The mapped value and the subscriber's callbacks do nothing with the data or with
     * errors.
     */
    private void loadChannelData() {
        final BaseSubscriber<List<TitleInfo>> subscriber = new BaseSubscriber<List<TitleInfo>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public boolean handleResult(List<TitleInfo> channels) {
                return false;
            }
        };
        // 加载本地缓存的后台控制频道数据
        rx.Observable.just(context)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<Context, List<TitleInfo>>() {

                    List<TitleInfo> channels;
                    @Override
                    public List<TitleInfo> call(Context context) {

                        // 加载热点话题
                        getHotTopicChannels();

                        getAddChannels();
                        getDeleteChannels();

                        subscriber.handleResult(channels);

                        return channels;
                    }

                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Entries are sorted by target index first, so channels are inserted from the lowest position
     * upward.
     */
    private void applyServerAddChannels() {

        if (addChannels != null) {
            sortAddChannels();

            for (int i = 0; i < addChannels.size(); i++) {
                addServerChannel(addChannels.get(i));
            }
        }
    }


    /**
     * 找到栏目类型一样的频道
     */
    private TitleInfo findChannelByColumnType(TitleInfo curChannel, List<TitleInfo> channelList, int columntype) {
        // Returns the first channel, in list order, with the given columntype whose type equals
        // curChannel's type. An empty or null type on curChannel never matches.
        if (curChannel == null || channelList == null) return null;

        for (int i = 0; i < channelList.size(); i++) {
            TitleInfo item = channelList.get(i);
            if (item == null) continue;

            if (columntype == item.getColumntype()) {
                String type = curChannel.getType();
                if (!TextUtils.isEmpty(type) && type.equals(item.getType())) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * 判断这个栏目是否删除过
     */
    private boolean isForceAddDeletedOnce(TitleInfo info) {
        // Looks in the current account's history only, so a deletion recorded while logged out
        // does not count after logging in.
        ForceAddChannelLocalHistory history = getLocalHistory(info);
        if (history != null && history.isHasDeletedOnce()) {
            return true;
        }

        return false;
    }

    /**
     * Picks the list under the current account key and returns the first entry whose TitleInfo
     * equals info. Null info, a missing map or a missing account list gives null. The
     * do-while(false) block serves only as an early exit through break.
     */
    private ForceAddChannelLocalHistory getLocalHistory(TitleInfo info) {
        ForceAddChannelLocalHistory localHistory = null;
        do {
            if (info == null) break;
            if (localHistoryMap == null) break;

            String accid = "accid-";
            if (userHelper.isLogin()) {
                String userid = userHelper.getAccid();
                accid = "accid-" + userid;
            }
            List<ForceAddChannelLocalHistory> localHistoryList = localHistoryMap.get(accid);
            if (localHistoryList == null) break;

            for (int i = 0; i < localHistoryList.size(); i++) {
                ForceAddChannelLocalHistory tmp = localHistoryList.get(i);
                if (tmp == null) continue;

                TitleInfo titleInfo = tmp.getTitleInfo();
                if (info.equals(titleInfo)) {
                    localHistory = tmp;
                    break;
                }
            }

        } while(false);

        return localHistory;
    }

    /**
     * 获取栏目本地缓存信息
     */
    private ForceAddChannelLocalHistory findLocalHistory(TitleInfo info, List<ForceAddChannelLocalHistory> localHistoryList) {
        if (info == null) return null;
        if (localHistoryList == null) return null;

        // Null entries are skipped; the first entry whose stored TitleInfo equals info wins.
        for (int i = 0; i < localHistoryList.size(); i++) {
            ForceAddChannelLocalHistory item = localHistoryList.get(i);
            if (item == null) continue;

            TitleInfo titleInfo = item.getTitleInfo();
            if (info.equals(titleInfo)) {
                return item;
            }
        }

        return null;
    }

    /**
     * 添加后台下发的频道
     */
    private void addServerChannel(ServerAddChannelInfo info) {
        do {
            if (info == null) break;
            // The server's idx is its target position as a decimal string, used only when the
            // channel is inserted rather than overwriting another.
            TitleInfo channelInfo = toTitleInfo(info);
            String idx = info.getIdx();

            List<TitleInfo> titleInfoList = ChannelListManager.getInstance(context).getSubscribedChannels();
            List<TitleInfo> unsubscribedChannels = ChannelListManager.getInstance(context).getUnsubscribedChannels();

            // 检测是否需要往界面插入一个频道
            boolean needInsertChannel = true;

            // Any missing piece (conversion result, idx, either channel list from
            // ChannelListManager) skips this entry entirely.
            if (channelInfo == null || idx == null || titleInfoList == null || unsubscribedChannels == null) {
                break;
            }


            // 判断此频道是否删除过
            boolean hasDeletedOnce = isForceAddDeletedOnce(channelInfo);
            // Both lookups run before markFirstDeal, so on a channel's first pass history is null
            // even though markFirstDeal then creates an entry for it.
            ForceAddChannelLocalHistory history = getLocalHistory(channelInfo);

            // 第一次处理

            if (history == null || history.isFirstDeal()) {
                // 标识为已处理
                markFirstDeal(channelInfo);

                // First handling: after restoreChannel, subscribed channels of the same type with
                // column type 0 and 1 are looked up separately. Any that exist are overwritten in
                // place, and no new entry is inserted. needInsertChannel stays true only when
                // neither is found.
                ChannelListManager.getInstance(context).restoreChannel(channelInfo);

                TitleInfo firstTitle = findChannelByColumnType(channelInfo, titleInfoList, 0);
                TitleInfo secondTitle = findChannelByColumnType(channelInfo, titleInfoList, 1);

                int firstIndex = -1;
                if (firstTitle != null) {
                    firstIndex = titleInfoList.indexOf(firstTitle);
                }
                int secondIndex = -1;
                if (secondTitle != null) {
                    secondIndex = titleInfoList.indexOf(secondTitle);
                }
                if (firstIndex != -1 && secondIndex != -1) {
                    // When both exist, the later one is replaced and the earlier one goes to
                    // handleDuplicateChannel. For example, type 0 at index 2 and type 1 at index 5
                    // replaces the channel at index 5.
                    if (secondIndex > firstIndex) {
                        ChannelUtils.handleDuplicateChannel(firstTitle, titleInfoList);

                        ChannelListManager.getInstance(context).replaceChannel(secondTitle, channelInfo);
                    } else {
                        ChannelUtils.handleDuplicateChannel(secondTitle, titleInfoList);
                        ChannelListManager.getInstance(context).replaceChannel(firstTitle, channelInfo);
                    }

                    // 两个频道均已找到，不需要插入此频道到界面中
                    needInsertChannel = false;
                } else if (firstIndex == -1 && secondIndex != -1) {
                    // Replacing a column type 1 channel keeps the badge that toTitleInfo switched
                    // on.
                    ChannelListManager.getInstance(context).replaceChannel(secondTitle, channelInfo);

                    // 找到了模式索引为1的频道，不需要插入这个频道到界面中
                    needInsertChannel = false;
                } else if (firstIndex != -1 && secondIndex == -1) {
                    // 若新插入的频道名称与覆盖频道名称相同，则取消标红
                    if (firstTitle.getName() != null && !firstTitle.getName().equals(channelInfo.getName())) {
                        channelInfo.setShowbadge(true);
                    } else {
                        channelInfo.setShowbadge(false);
                    }
                    ChannelListManager.getInstance(context).replaceChannel(firstTitle, channelInfo);

                    // 覆盖了这个频道，不需要插入这个频道到界面中
                    needInsertChannel = false;
                }
            } else {
                // Channels handled on an earlier refresh are not inserted again here; only the
                // deleted-once rule below can bring them back.
                needInsertChannel = false;
            }

            // Read again after the replacements above, so the containment check sees their effect.
            List<TitleInfo> titleInfos = ChannelListManager.getInstance(context).getSubscribedChannels(); // 从新获取一下

            if (!titleInfos.contains(channelInfo)) {
                boolean needRedAlarm = true;
                // A channel the user deleted before is forced back without a badge if it is not
                // deletable. If it is deletable, it stays out whatever the first-handling branch
                // decided.
                if (hasDeletedOnce) {
                    if (!channelInfo.isThisForceAddChannelDeleteble()) {
                        ChannelListManager.getInstance(context).restoreChannel(channelInfo);
                        needInsertChannel = true;
                        needRedAlarm = false;
                    } else {
                        // 可删除的频道已被删除过，不再显示
                        needInsertChannel = false;
                        needRedAlarm = true;
                    }

                }

                if (needInsertChannel) {
                    try {
                        // 在这个频道第一次加入，或者已删除过一次的频道加入
                        ChannelListManager.getInstance(context).restoreChannel(channelInfo); // 删除一次
                        // The no-badge flag is the inverse of needRedAlarm, so only a re-added
                        // undeletable channel gets it set.
                        channelInfo.setForceAddChannelDonotNeedBadge(!needRedAlarm);
                        // A non-numeric idx throws here and is caught, so the channel is not added
                        // at any position even though restoreChannel already ran.
                        ChannelListManager.getInstance(context).addChannelAt(channelInfo, Integer.parseInt(idx));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } while(false);
    }

    /**
     * 标识强制插入频道已经处理过
     */
    private void markFirstDeal(TitleInfo info) {
        // Sets firstDeal to false for the channel under the current account, creating the entry
        // and the account list when missing. The list is put back into the map because a newly
        // created one is not reachable otherwise. Nothing is written to the cache here;
        // refreshChannels saves the map after all add channels are applied.
        if (info == null) return;

        // 获取本地缓存信息
        String accid = "accid-";
        if (userHelper.isLogin()) {
            String userid = userHelper.getAccid();
            accid = "accid-" + userid;
        }

        if (localHistoryMap != null) {
            List<ForceAddChannelLocalHistory> localHistoryList = localHistoryMap.get(accid);
            if (localHistoryList == null) {
                localHistoryList = new ArrayList<>();
            }

            ForceAddChannelLocalHistory history = findLocalHistory(info, localHistoryList);
            if (history != null) {
                history.setFirstDeal(false);
            } else {
                ForceAddChannelLocalHistory newHistory = new ForceAddChannelLocalHistory();
                newHistory.setTitleInfo(info);
                newHistory.setFirstDeal(false);

                // 插入到history列表中
                localHistoryList.add(newHistory);
            }

            localHistoryMap.put(accid, localHistoryList);
        }
    }

    /**
     * Synchronized so concurrent first callers read the cache once. A null read yields an empty
     * map, so the method does not return null.
     */
    private synchronized HashMap<String, List<ForceAddChannelLocalHistory>> getLocalHistoryMap(Context context) {
        if (localHistoryMap == null) {
            localHistoryMap = (HashMap<String, List<ForceAddChannelLocalHistory>>) CacheUtils.readObject(context, "channeldata", "saved_user_delete_force_add_channel_name");
            if (localHistoryMap == null) {
                localHistoryMap = new HashMap<>();
            }
        }

        return localHistoryMap;
    }

    /**
     * Converted channels get column type 0, a badge and the force-add flag; deletable is true only
     * when delable parses to 1. If delable does not parse, the exception is caught after the
     * object is built. The channel is then still returned with its other flags set and its
     * deletable flag left untouched.
     */
    private TitleInfo toTitleInfo(ServerAddChannelInfo info) {
        TitleInfo titleInfo = null;
        try {
            titleInfo = new TitleInfo(info.getType(), info.getName(), info.getUrl(),
                    info.getIsup());
            titleInfo.setShowbadge(true);
            titleInfo.setColumntype(0);
            titleInfo.setThisForceAddChannel(true);
            titleInfo.setThisForceAddChannelDeleteble(Integer.parseInt(info.getDelable()) == 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return titleInfo;
    }

    /**
     * Orders by numeric idx, so "10", "3", "1" becomes 1, 3, 10 rather than string order. Null
     * entries and empty or non-numeric idx values compare as equal to anything.
     */
    private void sortAddChannels() {
        Collections.sort(addChannels, new Comparator<ServerAddChannelInfo>() {
            public int compare(ServerAddChannelInfo left, ServerAddChannelInfo right) {
                if (left == null || right == null) {
                    return 0;
                }

                String idx1 = left.getIdx();
                String idx2 = right.getIdx();
                if (TextUtils.isEmpty(idx1) || TextUtils.isEmpty(idx2)) {
                    return 0;
                }

                try {
                    int value1 = Integer.parseInt(idx1);
                    int value2 = Integer.parseInt(idx2);
                    return value1 < value2 ? -1 : (value1 == value2 ? 0 : 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                return 0;
            }
        });
    }

    /**
     * For each server delete entry, any deleted status recorded for it is cleared first. Matching
     * channels are then removed twice, once with true and once with false. Only the first call's
     * result decides whether commitChanges runs at the end.
     */
    private void syncLocalChannels() {
        boolean needNotify = false;

        // 服务器下发的需要删除的频道
        if (deleteChannels != null) {
            for (int i = 0; i < deleteChannels.size(); i++) {
                TitleInfo info = deleteChannels.get(i);

                // 撤销栏目删除操作
                restoreForceAddChannel(context, info);

                boolean result = ChannelListManager.getInstance(context).removeMatchingChannels(info, true);
                if (result) {
                    needNotify = true;
                }

                ChannelListManager.getInstance(context).removeMatchingChannels(info, false);
            }
        }

        // 应用更改
        if (needNotify) {
            ChannelListManager.getInstance(context).commitChanges();
        }
    }

    /**
     * Each server list has its own key in the channeldata cache, the same key its lazy getter
     * reads.
     */
    private void saveHotTopicChannels(Context context, List<TitleInfo> hotChannels) {
        CacheUtils.saveList(context, "channeldata", "save_server_control_hot_tpoic_channel_name", hotChannels);
    }

    private void saveAddChannels(Context context, List<ServerAddChannelInfo> addChannels) {
        CacheUtils.saveList(context, "channeldata", "save_server_control_add_channel_name", addChannels);
    }

    private void saveDeleteChannels(Context context, List<TitleInfo> deleteChannels) {
        CacheUtils.saveList(context, "channeldata", "save_server_control_delete_channel_name", deleteChannels);
    }

    /**
     * Matches only entries whose deleted status is currently set, comparing the history's
     * TitleInfo with the given one.
     */
    private boolean isInDeletedList(TitleInfo titleInfo, List<ForceAddChannelLocalHistory> localHistoryList) {
        do {
            if (titleInfo == null) break;
            if (localHistoryList == null) break;

            for (int i = 0; i < localHistoryList.size(); i++) {
                ForceAddChannelLocalHistory item = localHistoryList.get(i);
                if (item == null) continue;

                if (item.isInDeletedStatus()) {
                    TitleInfo historyTitle = item.getTitleInfo();
                    if (historyTitle.equals(titleInfo)) {
                        return true;
                    }
                }
            }
        } while (false);

        return false;
    }

    /**
     * 标记后台可控栏目删除了
     */
    public void markForceAddDeleted(Context context, TitleInfo info) {
        // Ignored for channels not flagged as force-add. If the channel is already in deleted
        // status for this account, break leaves the block before the save, so nothing is written.
        // Otherwise the existing entry, or a new one added to the account list, gets both deleted
        // flags set, and the whole map is saved.
        do {
            if (info == null) break;

            if (!info.isThisForceAddChannel()) break;

            String accid = "accid-";
            if (userHelper.isLogin()) {
                String userid = userHelper.getAccid();
                accid = "accid-" + userid;
            }

            // 更新栏目当前状态为删除状态
            boolean shouldAddHistory = true;
            HashMap<String, List<ForceAddChannelLocalHistory>> historyMap = getLocalHistoryMap(context);
            if (historyMap == null) break;
            List<ForceAddChannelLocalHistory> localHistoryList = null;
            if (historyMap.get(accid) != null) {
                localHistoryList = historyMap.get(accid);
                if (isInDeletedList(info, localHistoryList)) {
                    shouldAddHistory = false;
                    break;
                }
                ForceAddChannelLocalHistory history = findLocalHistory(info, localHistoryList);
                if (history != null) {
                    history.setHasDeletedOnce(true);
                    history.setInDeletedStatus(true);
                    shouldAddHistory = false;
                }
            }


            // 如果没有就添加一个
            if (shouldAddHistory) {
                if (localHistoryList == null) {
                    localHistoryList = new ArrayList<>();
                }
                ForceAddChannelLocalHistory history = new ForceAddChannelLocalHistory();
                history.setTitleInfo(info);
                history.setInDeletedStatus(true);
                history.setHasDeletedOnce(true);

                localHistoryList.add(history);

                historyMap.put(accid, localHistoryList);
            }

            CacheUtils.saveObject(context, "channeldata", "saved_user_delete_force_add_channel_name", historyMap);
        } while (false);
    }

    /**
     * 撤销强制插入的可控栏目的删除操作，取消本地记录信息
     */
    public void restoreForceAddChannel(Context context, TitleInfo info) {
        // Clears only the current deleted status; hasDeletedOnce stays set, so addServerChannel
        // still applies its deleted-once rule. The cache is rewritten only when the status
        // actually changes.
        do {
            if (info == null) break;
            if (!info.isThisForceAddChannel()) break;

            String accid = "accid-";
            if (userHelper.isLogin()) {
                String userid = userHelper.getAccid();
                accid = "accid-" + userid;
            }

            // 更新栏目当前状态为非删除状态
            HashMap<String, List<ForceAddChannelLocalHistory>> historyMap = getLocalHistoryMap(context);
            if (historyMap != null) {
                List<ForceAddChannelLocalHistory> localHistoryList = historyMap.get(accid);

                if (localHistoryList != null) {
                    ForceAddChannelLocalHistory history = findLocalHistory(info, localHistoryList);
                    if (history != null && history.isInDeletedStatus()) {
                        history.setInDeletedStatus(false);
                        historyMap.put(accid, localHistoryList);
                        CacheUtils.saveObject(context, "channeldata", "saved_user_delete_force_add_channel_name", historyMap);
                    }
                }
            }
        } while (false);

    }


    /**
     * Lazy cached read under the manager's lock. If the read gives null, the field stays null and
     * the next call reads again.
     */
    public synchronized List<TitleInfo> getDeleteChannels() {
       if (deleteChannels == null) {
           deleteChannels = (List<TitleInfo>) CacheUtils.readList(UIUtils.getContext(), "channeldata", "save_server_control_delete_channel_name");
       }

       return deleteChannels;
    }

    /**
     * Same lazy cached read as getDeleteChannels, for the hot topic list.
     */
    public synchronized List<TitleInfo> getHotTopicChannels() {

        if (hotTopicChannels == null) {
            hotTopicChannels = (List<TitleInfo>) CacheUtils.readList(UIUtils.getContext(), "channeldata", "save_server_control_hot_tpoic_channel_name");
        }

        return hotTopicChannels;
    }

    /**
     * Same lazy cached read, for the server add list that refreshChannels applies.
     */
    public synchronized List<ServerAddChannelInfo> getAddChannels() {
        if (addChannels == null) {
            addChannels = (List<ServerAddChannelInfo>) CacheUtils.readList(UIUtils.getContext(), "channeldata", "save_server_control_add_channel_name");
        }
        return addChannels;
    }

    /**
     * For each channel with a history entry under the current account, the force-add flag is set
     * on the TitleInfo stored in that entry. That object may differ from the list element that
     * matched it through equals.
     */
    public void markForceAddChannels(List<TitleInfo> channels) {
        if (channels == null) {
            return;
        }

        for (TitleInfo channel : channels) {
            if (channel == null) {
                continue;
            }
            ForceAddChannelLocalHistory history = getLocalHistory(channel);
            if (history == null) {
                continue;
            }
            TitleInfo titleInfo = history.getTitleInfo();
            if (titleInfo == null) {
                continue;
            }
            titleInfo.setThisForceAddChannel(true);
        }

    }

    /**
     * 获取控制频道信息
     */
    public void requestServerControlChannels() {
        fetchServerControlChannels(new ControlChannelSubscriber());
    }

    /**
     * The request carries the control app credentials plus device and account identifiers.
     * handleResult and afterHandle run inside map on the SchedulerUtils scheduler, before delivery
     * switches to the main thread, so the fields are replaced off the main thread.
     */
    private void fetchServerControlChannels(final BaseSubscriber<GetServerControlChannelResponse> subscriber) {
        String appkey = ApiKeys.CONTROL_APP_KEY;
        String appsecret = ApiKeys.CONTROL_APP_SECRET;
        String ei = DeviceUtils.getDeviceId(AppGlobal.getContext());
        String qid = PreferenceUtils.getString(UIUtils.getContext(), "app_qid", "");
        String apptypeid = AppConfig.APP_TYPE_ID;
        String mac = DeviceUtils.getMacAddress(UIUtils.getContext());
        String osversion = "Android " + DeviceUtils.getOsVersion();
        String accid = LoginHelper.getInstance(UIUtils.getContext()).getAccid();
        String imei = SystemInfoUtils.getImei();
        String mac2 = SystemInfoUtils.getMacAddress();
        String androidid = SystemInfoUtils.getAndroidId();
        String ntt = DeviceUtils.getNetworkType(UIUtils.getContext());
        ApiServiceFactory.create(NewsApiService.class)
                .getServerControlChannels(ApiUrls.SERVER_CONTROL_CHANNEL_URL, appkey, appsecret, ei, qid, apptypeid, mac, osversion, accid, imei, mac2, androidid, ntt)
                .subscribeOn(SchedulerUtils.getScheduler())
                .map(new rx.functions.Func1<GetServerControlChannelResponse, GetServerControlChannelResponse>() {
                    @Override
                    public GetServerControlChannelResponse call(GetServerControlChannelResponse response) {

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
     * Holds the manager's lock for the whole pass, the same lock ControlChannelSubscriber takes,
     * so a server response cannot swap the lists mid-refresh. Adds are applied before deletes. The
     * history map is saved last so the firstDeal marks made while adding are kept.
     */
    public synchronized void refreshChannels() {
        getAddChannels();
        getDeleteChannels();

        // 应用后台添加的频道
        applyServerAddChannels();

        syncLocalChannels();

        // 保存本地记录
        CacheUtils.saveObject(context, "channeldata", "saved_user_delete_force_add_channel_name", localHistoryMap);
    }

    /**
     * Replaces all three lists with the response's col_rank, col_up and col_down and saves each
     * under its cache key; a null response changes nothing. It returns false in every case, and
     * that value is passed to afterHandle.
     */
    class ControlChannelSubscriber extends BaseSubscriber<GetServerControlChannelResponse> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public boolean handleResult(GetServerControlChannelResponse response) {

            if (response == null) {
                return false;
            }

            // Locking on the manager keeps the swap and save from interleaving with
            // refreshChannels or the synchronized getters.
            synchronized (ServerControlChannelManager.this) {
                hotTopicChannels = response.getCol_rank();
                addChannels = response.getCol_up();
                deleteChannels = response.getCol_down();

                saveHotTopicChannels(context, hotTopicChannels);
                saveAddChannels(context, addChannels);
                saveDeleteChannels(context, deleteChannels);
            }

            return false;
        }
    }
}
