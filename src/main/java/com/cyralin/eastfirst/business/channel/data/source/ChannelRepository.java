/*
 * Loads the subscribed channel list from local storage on an io thread, and also the cached server
 * channel list when the local list is non-empty. On the main thread it copies both into lists the
 * caller handed in, then passes the channels to a BaseSubscriber. The single instance keeps the
 * ChannelSyncManager from its first creation and uses it for all storage and network work.
 * requestDefaultColumns picks one of two requests and wraps the caller's subscriber, so a success
 * on either path reaches the caller as a SpecialAreaDefaultColumnRespondInfo.
 */
package com.cyralin.eastfirst.business.channel.data.source;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.business.channel.columns.ChannelUtils;
import com.cyralin.eastfirst.business.channel.data.model.SpecialAreaDefaultColumnRespondInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelRepository {

    private static volatile ChannelRepository instance;

    private ChannelSyncManager syncManager;

    private ChannelRepository(ChannelSyncManager syncManager) {
        this.syncManager = syncManager;
    }


    /**
     * Double-checked locking on the class: the syncManager argument is used only by the call that
     * creates the instance, and later calls return that instance and ignore their argument.
     */
    public static ChannelRepository getInstance(ChannelSyncManager syncManager) {
        if (instance != null) {
            return instance;
        }
        synchronized (ChannelRepository.class) {
            if (instance != null) {
                return instance;
            }
            instance = new ChannelRepository(syncManager);
        }

        return instance;
    }


    /**
     * loadChannels replaces both lists with the caller's own lists, so the clear and addAll calls
     * in its second stage write into those caller lists.
     */
    private List<TitleInfo> remoteChannels = new ArrayList<>();
    private List<TitleInfo> cachedChannels = new ArrayList<>();

    private Context context = AppInstance.getInstance().getContext();

    /**
     * 加载预设数据
     *
     * @param remoteChannels
     * @param cachedChannels
     * @param subscriber
     */
    public void loadChannels(final List<TitleInfo> remoteChannels, final List<TitleInfo> cachedChannels, final BaseSubscriber<List<TitleInfo>> subscriber) {
        this.remoteChannels = remoteChannels;
        this.cachedChannels = cachedChannels;

        // The io-thread stage fills this list and the main-thread stage reads it. It is final so
        // both anonymous functions can capture it, and it stays empty when the local list is null
        // or empty.
        final List<TitleInfo> serverChannels = new ArrayList<>();
        rx.Observable.just(context)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<Context, List<TitleInfo>>() {
                    @Override
                    public List<TitleInfo> call(Context context) {
                        // The storage is read here on io; the caller's lists are changed on the
                        // main thread below.
                        List<TitleInfo> channels = syncManager.getLocalChannels();
                        if (channels != null && channels.size() != 0) {
                            // Server channels are read only when local subscriptions exist; for
                            // example, 5 local and 8 cached server channels leave serverChannels
                            // with 8 entries.
                            serverChannels.addAll(syncManager.loadServerChannels(ChannelRepository.this.context));
                            if (serverChannels.isEmpty()) {
                                // The preference copy written into the server cache here is not
                                // read again in this call, so cachedChannels ends up empty this
                                // time; a later loadChannels can read it.
                                syncManager.syncChannelsFromCache();
                            }
                        }
                        return channels;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new rx.functions.Func1<List<TitleInfo>, List<TitleInfo>>() {
                    @Override
                    public List<TitleInfo> call(List<TitleInfo> channels) {
                        // A null or empty local list makes the stream emit null, and both fields
                        // are left as set above.
                        //有本地频道时更新缓存并返回，否则返回null
                        if (channels != null && channels.size() != 0) {

                            ChannelRepository.this.remoteChannels.clear();
                            ChannelRepository.this.remoteChannels.addAll(channels);
                            ChannelRepository.this.cachedChannels.clear();
                            ChannelRepository.this.cachedChannels.addAll(serverChannels);

                            // The subscriber's hook runs on the main thread before delivery. Its
                            // return value is ignored here, while ChannelSyncManager stores it
                            // with setSkipped.
                            subscriber.runHooks(channels);
                            return channels;
                        } else {
                            return null;
                        }
                    }
                })
                .subscribe(subscriber);

    }


    /**
     * When ChannelUtils.hasAreaProvinceName is true, the special-area request is sent and its
     * result forwarded as is. Otherwise the plain column list is requested and wrapped into a
     * SpecialAreaDefaultColumnRespondInfo.
     */
    public void requestDefaultColumns(String type, BaseSubscriber<SpecialAreaDefaultColumnRespondInfo> subscriber) {
        if (ChannelUtils.hasAreaProvinceName()) {
            syncManager.uploadSpecialAreaChannels(type, new ResultSubscriber(subscriber));
        } else {
            syncManager.uploadChannels(type, new DefaultListSubscriber(subscriber));
        }
    }

    /**
     * 将结果转发给 delegate
     */
    class ResultSubscriber extends BaseSubscriber<SpecialAreaDefaultColumnRespondInfo> {

        private BaseSubscriber<SpecialAreaDefaultColumnRespondInfo> delegate;

        public ResultSubscriber(BaseSubscriber<SpecialAreaDefaultColumnRespondInfo> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onNext(SpecialAreaDefaultColumnRespondInfo result) {
            forwardResult(result);
        }

        public void forwardResult(SpecialAreaDefaultColumnRespondInfo result) {
            // The base class sees the result first, then the delegate gets the same object.
            super.onNext(result);
            if (delegate != null) {
                delegate.onNext(result);
            }
        }

        @Override
        public boolean shouldSkip(SpecialAreaDefaultColumnRespondInfo extra) {
            return false;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (delegate != null) {
                delegate.onError(e);
            }
        }
    }

    /**
     * 将频道列表转换为默认栏目结果
     */
    class DefaultListSubscriber extends BaseSubscriber<List<TitleInfo>> {
        private BaseSubscriber<SpecialAreaDefaultColumnRespondInfo> delegate;

        /**
         * One instance is reused for every onNext, so each new list overwrites default_list in the
         * object the delegate already received.
         */
        SpecialAreaDefaultColumnRespondInfo defaultColumnInfo = new SpecialAreaDefaultColumnRespondInfo();

        public DefaultListSubscriber(BaseSubscriber<SpecialAreaDefaultColumnRespondInfo> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onNext(List<TitleInfo> result) {
            onDefaultList(result);
        }

        public void onDefaultList(List<TitleInfo> result) {
            super.onNext(result);
            // Example: a 6-item column list becomes defaultColumnInfo with default_list holding
            // those 6 items, and the delegate receives that object instead of the raw list.
            defaultColumnInfo.setDefault_list(result);
            if (delegate != null) {
                delegate.onNext(defaultColumnInfo);
            }
        }

        @Override
        public boolean shouldSkip(List<TitleInfo> extra) {
            return false;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (delegate != null) {
                delegate.onError(e);
            }
        }
    }


}
