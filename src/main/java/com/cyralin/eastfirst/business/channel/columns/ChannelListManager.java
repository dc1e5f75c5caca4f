/*
 * Keeps the app's channel lists (subscribed, unsubscribed and server defaults) in one process-wide
 * instance and keeps them in step with local storage, the server and several helper managers. The
 * constructor registers for NotifyCenter messages, starts a load of the stored channels, and, when
 * online, requests the default columns for the cached GPS city. DefaultListSubscriber fills
 * defaultChannels, seeds an empty subscribed list and rebuilds the unsubscribed list as the
 * defaults minus the subscribed ones. User edits change subscribedChannels in place, set dirty,
 * post a message and save locally; commitChanges uploads only when dirty and logged in. The
 * getters hand out the live lists, so callers share these same list objects.
 */
package com.cyralin.eastfirst.business.channel.columns;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.channel.data.model.SpecialAreaDefaultColumnRespondInfo;
import com.cyralin.eastfirst.business.channel.data.source.ChannelRepository;
import com.cyralin.eastfirst.business.channel.data.source.ChannelSyncManager;
import com.cyralin.eastfirst.business.channel.interest.DefaultChannelSource;
import com.cyralin.eastfirst.common.domain.interactor.helper.AppStatReporter;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.data.local.cache.city.GpsCityCodeSource;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.eastfirst.utils.helper.CityCacheParser;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;

public class ChannelListManager implements DefaultChannelSource, Observer {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ChannelListManager instance;
    /**
     * Order matters: index 2 is the city slot that ChannelLocationManager reads and fills.
     */
    private final List<TitleInfo> subscribedChannels = new ArrayList<>();
    private final List<TitleInfo> unsubscribedChannels = new ArrayList<>();
    /**
     * Replaced only when the server returns a non-empty default list.
     */
    private final List<TitleInfo> defaultChannels = new ArrayList<>();
    private SpecialAreaDefaultColumnRespondInfo defaultInfo = new SpecialAreaDefaultColumnRespondInfo();
    /**
     * Set by every edit and read and cleared by commitChanges and discardChanges.
     */
    private boolean dirty = false;
    private ChannelSyncManager localStore;
    private ChannelRepository remoteStore;
    private final Context appContext;

    private ChannelListManager(Context context) {
        // Holds the application context so this long-lived singleton keeps no shorter-lived
        // context.
        appContext = context.getApplicationContext();
        // Registers before any load starts, so update receives codes 0 and 2 from then on.
        NotifyCenter.getInstance().addObserver(this);
        localStore = ChannelSyncManager.getInstance();
        remoteStore = ChannelRepository.getInstance(localStore);
        // The stored list is asked for before the server's defaults, which only seed an empty list.
        persistChannels();
        // Offline, the default columns are not requested here; refreshOrNotify requests them later
        // if the subscribed list is still empty.
        if (NetworkUtils.isNetworkConnected(context)) {
            String gpsCity = PreferenceUtils.get(appContext, "gps_city_cache_key", null);
            // The city key comes from the cached GPS string resolved against the stored city code
            // table, and is passed to the server as the column type.
            String city = CityCacheParser.parse(gpsCity, GpsCityCodeSource.load(appContext));
            loadChannelByType(city, true);
        }
    }

    /**
     * The context is used only by the first call, which builds the instance; later calls ignore
     * it.
     */
    public static ChannelListManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            synchronized (ChannelListManager.class) {
                if (instance != null) {
                    return instance;
                }
                instance = new ChannelListManager(context);
                return instance;
            }
        }
    }

    /**
     * Hands the live subscribed and default lists to the repository; the flag decides whether
     * ChannelSaveSubscriber commits once the load completes.
     */
    private synchronized void requestChannelData(boolean subscribed) {
        remoteStore.loadChannels(subscribedChannels, defaultChannels,
                new ChannelSaveSubscriber(subscribed));
    }

    /**
     * A non-empty subscribed list posts code 27 at once, the same code handleDefaultList posts
     * after a good load; an empty one starts a default-column load that posts 26 or 27 when it
     * ends.
     */
    public void refreshOrNotify() {
        if (subscribedChannels.size() > 0) {
            NotifyCenter.getInstance().post(27);
        } else {
            String gpsCity = PreferenceUtils.get(appContext, "gps_city_cache_key", null);
            String city = CityCacheParser.parse(gpsCity, GpsCityCodeSource.load(appContext));
            loadChannelByType(city, true);
        }
    }

    /**
     * Starts the stored-channel load without a commit, then asks the vertical and server-control
     * managers to fetch their own lists.
     */
    public void persistChannels() {
        requestChannelData(false);
        VerticalChannelManager.getInstance().requestVerticalChannels();
        ServerControlChannelManager.getInstance(appContext).requestServerControlChannels();
    }

    /**
     * Runs after new defaults arrive. The location update comes first so the city column is
     * already in place before the unsubscribed list is rebuilt and the province channel is moved.
     */
    private void applyLoadedChannels() {
        if (ChannelUtils.hasAreaProvinceName() || defaultInfo != null) {
            String gpsCity = PreferenceUtils.get(appContext, "gps_city_cache_key", null);
            ChannelLocationManager.getInstance().updateLocation(appContext, gpsCity, defaultInfo);
        }

        PictureChannelManager.getInstance(this).updateShelveStatus(defaultChannels);

        DongfanghaoChannelManager.getInstance().renameDongfanghao(subscribedChannels, defaultChannels);

        DongfanghaoChannelManager.getInstance().insertDongfanghaoChannel(subscribedChannels, defaultChannels);

        // Runs after the Dongfanghao insert so the rebuilt unsubscribed list reflects any channel
        // that insert added to the subscribed list.
        mergeUnsubscribedChannels();

        ChannelListProcessor.getInstance(this).moveProvinceToTop(subscribedChannels, unsubscribedChannels);
        ServerControlChannelManager.getInstance(appContext).refreshChannels();
    }

    /**
     * Copies, in default order, every default with isup 1, for example defaults [A(1), B(0), C(1)]
     * give [A, C]. The entries are the same objects held in defaultChannels.
     */
    private void initSubscribedChannels() {
        for (int i = 0; i < defaultChannels.size(); i++) {
            TitleInfo channel = defaultChannels.get(i);
            if (channel.getIsup() == 1) {
                subscribedChannels.add(channel);
            }
        }
        dirty = true;
        localStore.saveSubscribedChannels(appContext, subscribedChannels);
        reportChannelNames(subscribedChannels);
    }

    /**
     * Moves or adds a channel into the subscribed list. Column type 0 marks channels that
     * removeChannel returns to the unsubscribed list, so a channel taken from that list or a
     * vertical channel gets 0, and any other channel gets 1.
     */
    public synchronized void addChannelAt(TitleInfo channel, int targetIndex) {
        if (channel == null) return;
        TitleInfo toAdd;
        if (unsubscribedChannels.contains(channel)) {
            int prevIndex = unsubscribedChannels.indexOf(channel);
            toAdd = unsubscribedChannels.remove(prevIndex);
            toAdd.setColumntype(0);
            toAdd.setIsup(1);
            toAdd.setShowbadge(true);
            unsubscribedChannels.remove(toAdd);
        } else if (VerticalChannelManager.getInstance().isVerticalChannel(channel)) {
            channel.setColumntype(0);
            channel.setIsup(1);
            channel.setShowbadge(true);
            toAdd = channel;
        } else {
            channel.setColumntype(1);
            channel.setIsup(1);
            channel.setShowbadge(true);
            toAdd = channel;
        }

        // With an empty subscribed list nothing is inserted or saved, although the channel's flags
        // have already been changed above.
        if (subscribedChannels.isEmpty()) {
            return;
        }

        // Force-add channels always end with column type 0, whichever branch they came through.
        if (toAdd.isThisForceAddChannel()) {
            toAdd.setColumntype(0);
            if (toAdd.isForceAddChannelDonotNeedBadge()) {
                toAdd.setShowbadge(false);
            }
        }

        // A negative index appends without a badge, and an index past the end appends. For
        // example, with 5 items a target of 7 lands at index 5, while a target of 2 inserts at
        // index 2 and shifts the rest down.
        if (targetIndex < 0) {
            toAdd.setShowbadge(false);
            subscribedChannels.add(toAdd);
        } else if (subscribedChannels.size() - 1 < targetIndex) {
            subscribedChannels.add(toAdd);
        } else {
            subscribedChannels.add(targetIndex, toAdd);
        }

        ServerControlChannelManager.getInstance(appContext)
                .restoreForceAddChannel(appContext, toAdd);
        dirty = true;
        try {
            // The message carries a clone of the argument. If cloning fails the error is only
            // logged, and the list is still saved.
            ChannelUtils.postNotifyMessage(18, channel.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        localStore.saveSubscribedChannels(appContext, subscribedChannels);
    }

    /**
     * Picks the insert position: 2 by default, 3 when a province name is set and slot 2 already
     * holds a GPS or area column, and 1 when the list has a single item, so the channel goes right
     * after it.
     */
    public void addChannel(TitleInfo channel) {
        int insertIndex = 2;
        if (ChannelUtils.hasAreaProvinceName()) {
            if (ChannelLocationManager.getInstance().hasGpsColumn()) {
                insertIndex = 3;
            }
        }
        List<TitleInfo> channels = getSubscribedChannels();
        // 若订阅列表只有一项，插入位置为 1
        if (channels != null && channels.size() == 1) {
            insertIndex = 1;
        }
        addChannelAt(channel, insertIndex);
    }

    // 从已订阅频道列表移除频道，栏目类型为 0 的频道放入已退订列表，更新变化
    public void removeChannel(TitleInfo channel) {
        // Does nothing unless ChannelUtils reports that the channel was in the subscribed list.
        if (ChannelUtils.removeChannel(channel, subscribedChannels)) {
            int columnType = channel.getColumntype();
            channel.setIsup(0);
            if (columnType == 0) {
                // Added at the front, so the most recently removed channel comes first in the
                // unsubscribed list.
                unsubscribedChannels.add(0, channel);
            }
            ServerControlChannelManager.getInstance(appContext).markForceAddDeleted(appContext, channel);
            dirty = true;
            ChannelUtils.postNotifyMessage(19, channel);
            localStore.saveSubscribedChannels(appContext, subscribedChannels);
        }
    }

    /**
     * Keeps the new channel at the old channel's position, found by equals.
     */
    public void replaceChannel(TitleInfo oldChannel, TitleInfo newChannel) {
        if (subscribedChannels != null && subscribedChannels.size() != 0) {
            int index = subscribedChannels.indexOf(oldChannel);
            subscribedChannels.remove(index);
            subscribedChannels.add(index, newChannel);
            dirty = true;
            ChannelUtils.postNotifyMessage(19, newChannel);
            localStore.saveSubscribedChannels(appContext, subscribedChannels);
        }
    }

    /**
     * Removes every item whose name or type matches the given channel, walking backwards so
     * removals do not shift items not yet visited. It neither sets dirty nor saves.
     */
    public boolean removeMatchingChannels(TitleInfo channel, boolean fromSubscribed) {
        boolean removed = false;
        if (channel == null) return false;

        String channelType = channel.getType();
        String channelName = channel.getName();

        // Both type and name must be non-empty. Otherwise the method returns false and the
        // force-add record is left alone.
        if (!TextUtils.isEmpty(channelType) && !TextUtils.isEmpty(channelName)) {
            if (fromSubscribed) {
                if (subscribedChannels != null) {
                    for (int i = subscribedChannels.size() - 1; i >= 0; i--) {
                        TitleInfo item = subscribedChannels.get(i);
                        if (item == null) continue;
                        if (channelName.equals(item.getName())) {
                            subscribedChannels.remove(item);
                            removed = true;
                        } else if (channelType.equals(item.getType())) {
                            subscribedChannels.remove(item);
                            removed = true;
                        }
                    }
                }
            } else {
                if (unsubscribedChannels != null) {
                    for (int i = unsubscribedChannels.size() - 1; i >= 0; i--) {
                        TitleInfo item = unsubscribedChannels.get(i);
                        if (item == null) continue;
                        if (channelName.equals(item.getName())) {
                            unsubscribedChannels.remove(item);
                            removed = true;
                        } else if (channelType.equals(item.getType())) {
                            unsubscribedChannels.remove(item);
                            removed = true;
                        }
                    }
                }
            }
            // The channel is marked as deleted in the force-add record even when nothing matched.
            ServerControlChannelManager.getInstance(appContext).markForceAddDeleted(appContext, channel);
            return removed;
        }
        return false;
    }

    public void markDirty() {
        dirty = true;
    }

    /**
     * Only takes the channel out of the unsubscribed list; it does not add it to the subscribed
     * list.
     */
    public void restoreChannel(TitleInfo channel) {
        ChannelUtils.removeChannel(channel, unsubscribedChannels);
    }

    public List<TitleInfo> getSubscribedChannels() {
        return subscribedChannels;
    }

    @Override
    public List<TitleInfo> getDefaultChannels() {
        return defaultChannels;
    }

    public List<TitleInfo> getUnsubscribedChannels() {
        return unsubscribedChannels;
    }

    public void removeChannelByType(String type) {
        // Filters a copy, then refills the same list object, so references held elsewhere see the
        // result. No save or dirty flag follows.
        List<TitleInfo> kept = ChannelUtils.filterOutChannelByName(type, new ArrayList<>(subscribedChannels));
        subscribedChannels.clear();
        subscribedChannels.addAll(kept);
    }

    /**
     * triggerListener decides whether codes 26 and 27 are posted when the request ends.
     */
    public void loadChannelByType(String cityType, boolean triggerListener) {
        remoteStore.requestDefaultColumns(cityType, new DefaultListSubscriber(triggerListener));
    }

    /**
     * Builds three parallel lists with one entry per reported channel: its name, a count of 1 and
     * an empty string. Types "toutiao" and "weikandian" are skipped, so [toutiao, X, Y] reports
     * names [X, Y] and counts [1, 1].
     */
    public void reportChannelNames(List<TitleInfo> channels) {
        ArrayList<String> channelNames = new ArrayList<>();
        ArrayList<Integer> reportedCount = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        for (int i = 0; i < channels.size(); i++) {
            String name = channels.get(i).getName();
            String type = channels.get(i).getType();
            if ("toutiao".equals(type) || "weikandian".equals(type)) {
                continue;
            }
            channelNames.add(name);
            reportedCount.add(1);
            names.add("");
        }

        AppStatReporter.reportJsonStats(ApiUrls.orderStatUrl, 0,
                channelNames, reportedCount, names);
    }

    /**
     * Rebuilds the unsubscribed list as the defaults, in default order, minus the subscribed
     * channels. For example, defaults [A, B, C, D] and subscribed [A, C] give [B, D]. The earlier
     * contents, including channels put there by removeChannel, are replaced.
     */
    public void mergeUnsubscribedChannels() {
        // With an empty subscribed list or empty defaults, the unsubscribed list is left as it
        // was.
        if (subscribedChannels.isEmpty()) {
            return;
        }
        ChannelUtils.removeDuplicateChannels(subscribedChannels);

        if (defaultChannels.isEmpty()) {
            return;
        }
        // The copy is shallow, so clearing the badges also changes the objects in defaultChannels
        // and any subscribed entry that is the same object.
        List<TitleInfo> unsubscribed = new ArrayList<>(defaultChannels);
        for (int i = 0; i < unsubscribed.size(); i++) {
            unsubscribed.get(i).setShowbadge(false);
        }
        for (int i = 0; i < subscribedChannels.size(); i++) {
            TitleInfo channel = subscribedChannels.get(i);
            if (unsubscribed.contains(channel)) {
                unsubscribed.remove(channel);
            }
        }
        unsubscribedChannels.clear();
        unsubscribedChannels.addAll(unsubscribed);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof NotifyMsgEntity) {
            int msgCode = ((NotifyMsgEntity) data).getCode();
            // Code 0 fetches the server copy. A non-empty result replaces the subscribed list and
            // reloads with a commit; an empty one keeps the local list under the account and uploads it.
            if (msgCode == 0) {
                // parseChannels keeps the parsed list in the field and saves it locally when it is
                // non-empty; onCompleted then chooses between the two paths below, and errors are
                // ignored.
                localStore.uploadChannelsForType(appContext, new BaseSubscriber() {
                    ArrayList<TitleInfo> channels;

                    @Override
                    public boolean parseResponse(Object object) {
                        return parseChannels((String) object);
                    }

                    @Override
                    public void onCompleted() {
                        if (channels != null && channels.size() > 0) {
                            subscribedChannels.clear();
                            subscribedChannels.addAll(ChannelUtils.removeDuplicateChannels(channels));
                            DongfanghaoChannelManager.getInstance().renameDongfanghao(subscribedChannels, defaultChannels);
                            // Reloads with commit set, so ChannelSaveSubscriber uploads the
                            // replaced list when the user is logged in.
                            requestChannelData(true);
                        } else {
                            localStore.saveSubscribedChannels(appContext, ChannelUtils.removeDuplicateChannels(subscribedChannels));
                            localStore.uploadChannelInfo(subscribedChannels);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {}

                    public boolean parseChannels(String raw) {
                        try {
                            channels = ChannelUtils.parseChannelsFromJson(raw);
                            if (channels != null && channels.size() > 0) {
                                localStore.saveSubscribedChannels(appContext,
                                        ChannelUtils.removeDuplicateChannels(channels));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Always returns false, whatever was parsed.
                        return false;
                    }
                });
            } else if (msgCode == 2) {
                DongfanghaoChannelManager.getInstance().renameDongfanghao(subscribedChannels, defaultChannels);
                // The reload is started without commit.
                requestChannelData(false);
                // Set just before discardChanges so that code 25 goes out carrying true;
                // discardChanges then clears the flag.
                dirty = true;
                discardChanges();
            }
        }
    }

    /**
     * Gives column type 0 to vertical channels and to channels also found in the current
     * unsubscribed list, and leaves the others unchanged. ChannelSaveSubscriber runs it before
     * mergeUnsubscribedChannels, so it checks the old unsubscribed list.
     */
    private void resetChannelTypes() {
        if (subscribedChannels == null) {
            return;
        }
        for (int i = 0; i < subscribedChannels.size(); i++) {
            TitleInfo channel = subscribedChannels.get(i);
            if (channel != null) {
                if (VerticalChannelManager.getInstance().isVerticalChannel(channel)) {
                    channel.setColumntype(0);
                } else if (unsubscribedChannels != null && unsubscribedChannels.contains(channel)) {
                    channel.setColumntype(0);
                }
            }
        }
    }

    /**
     * Saves and uploads the de-duplicated subscribed list whatever the dirty flag, and does not
     * clear it.
     */
    public void syncChannels() {
        localStore.saveSubscribedChannels(appContext, ChannelUtils.removeDuplicateChannels(subscribedChannels));
        localStore.uploadChannelInfo(ChannelUtils.removeDuplicateChannels(subscribedChannels));
    }

    public void markDirtyAndSave() {
        dirty = true;
        localStore.saveSubscribedChannels(appContext, ChannelUtils.removeDuplicateChannels(subscribedChannels));
    }

    /**
     * Posts code 25 with the current dirty value and uploads only when dirty and logged in. The
     * flag is cleared either way, so a change made while logged out is not uploaded by a later
     * commit.
     */
    public void commitChanges() {
        PictureChannelManager.getInstance(this).setPictureChannelColumnType(subscribedChannels);
        ChannelUtils.postNotifyMessage(25, dirty);
        if (dirty && ChannelUtils.isLoggedIn()) {
            localStore.uploadChannelInfo(subscribedChannels);
        }
        dirty = false;
    }

    /**
     * Sends the same notification as commitChanges but uploads nothing; the lists themselves are
     * not reverted.
     */
    public void discardChanges() {
        PictureChannelManager.getInstance(this).setPictureChannelColumnType(subscribedChannels);
        ChannelUtils.postNotifyMessage(25, dirty);
        dirty = false;
    }

    /**
     * parseResponse stores the response and returns false, and onNext passes it to
     * handleDefaultList.
     */
    class DefaultListSubscriber extends BaseSubscriber<SpecialAreaDefaultColumnRespondInfo> {
        boolean showNotification;

        @Override
        public boolean parseResponse(SpecialAreaDefaultColumnRespondInfo response) {
            return acceptInfo(response);
        }

        @Override
        public void onNext(SpecialAreaDefaultColumnRespondInfo response) {
            handleDefaultList(response);
        }

        public DefaultListSubscriber(boolean showNotification) {
            this.showNotification = showNotification;
        }

        public boolean acceptInfo(SpecialAreaDefaultColumnRespondInfo info) {
            defaultInfo = info;
            return false;
        }

        public void handleDefaultList(SpecialAreaDefaultColumnRespondInfo info) {
            super.onNext(info);
            defaultInfo = info;

            // An empty or missing default list leaves defaultChannels untouched and only posts 26
            // when notifications are wanted.
            if (defaultInfo.getDefault_list() == null
                    || defaultInfo.getDefault_list().size() == 0) {
                if (showNotification) {
                    NotifyCenter.getInstance().post(26);
                }
                return;
            }

            defaultChannels.clear();
            defaultChannels.addAll(defaultInfo.getDefault_list());
            // Caches the server's GPS area map, which ChannelLocationManager later uses to find
            // the city column.
            ChannelLocationManager.getInstance().cacheAreaColumns(appContext, defaultInfo.getGps());

            // Only a first run with no stored subscriptions is seeded from the defaults.
            if (subscribedChannels.isEmpty()) {
                initSubscribedChannels();
            }

            // applyLoadedChannels merges again after its Dongfanghao insert.
            mergeUnsubscribedChannels();
            applyLoadedChannels();
            localStore.saveServerChannels(appContext, defaultChannels);

            if (showNotification) {
                NotifyCenter.getInstance().post(27);
            }
        }

        @Override
        public void onCompleted() {}

        @Override
        public void onError(Throwable e) {
            if (showNotification) {
                NotifyCenter.getInstance().post(26);
            }
        }
    }

    /**
     * Handles the stored-channel load started by requestChannelData; acceptList always returns
     * false and errors are ignored.
     */
    class ChannelSaveSubscriber extends BaseSubscriber<List<TitleInfo>> {
        boolean notifyOnSave;

        @Override
        public boolean parseResponse(List<TitleInfo> channels) {
            return acceptList(channels);
        }

        public ChannelSaveSubscriber(boolean notifyOnSave) {
            this.notifyOnSave = notifyOnSave;
        }

        public boolean acceptList(List<TitleInfo> channels) {
            return false;
        }

        @Override
        public void onCompleted() {
            // After an empty load nothing is renamed, merged or committed.
            if (!subscribedChannels.isEmpty()) {
                DongfanghaoChannelManager.getInstance().renameDongfanghao(subscribedChannels, defaultChannels);
                resetChannelTypes();
                mergeUnsubscribedChannels();
                ServerControlChannelManager.getInstance(appContext).markForceAddChannels(subscribedChannels);
                ServerControlChannelManager.getInstance(appContext).refreshChannels();
                if (notifyOnSave) {
                    // Sets dirty first so commitChanges uploads the loaded list when the user is
                    // logged in.
                    dirty = true;
                    commitChanges();
                }
            }
        }

        @Override
        public void onError(Throwable e) {}
    }
}
