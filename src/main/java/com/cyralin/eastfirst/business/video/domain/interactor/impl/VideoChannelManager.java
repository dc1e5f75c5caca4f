/*
 * Keeps the list of video channels in memory, loading it from a local object cache first and then
 * from the server. loadChannels runs on a new thread. A cached list is published at once, and a
 * server fetch always follows. ChannelCallback replaces the list with the server result, saves it
 * back to the cache under the same key and file name, and posts message 62. It posts 65 instead on
 * an empty result or an error. Writers replace the list field with a new copy rather than editing
 * it.
 */
package com.cyralin.eastfirst.business.video.domain.interactor.impl;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.storage.ObjectCacheUtils;
import com.cyralin.eastfirst.business.video.data.model.VideoChannelModel;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.fragemnt.ChannelLoadCallback;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：视频频道管理类
 */
public class VideoChannelManager {

    private static volatile VideoChannelManager instance;
    private static Context appContext;

    private String cacheKey;
    /**
     * Written on the loading thread and in the callback and read through getChannels, so it is
     * volatile and replaced as a whole.
     */
    private volatile ArrayList<TitleInfo> channels;
    private ChannelLoadCallback channelCallback;


    /**
     * The first caller's application context is stored in a static field and reused for every later call.
     */
    public static VideoChannelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoChannelManager.class) {
                if (instance == null) {
                    instance = new VideoChannelManager(context);
                }
            }
        }
        return instance;
    }


    public void attach(Context context) {

    }

    private VideoChannelManager(Context context) {
        appContext = context.getApplicationContext();
        channels = new ArrayList<>();
        // The cache key comes from the device and is used for both reading and saving the channel
        // cache.
        cacheKey = DeviceUtils.getCacheKey(appContext);
    }

    /**
     * 加载频道
     */
    public void loadChannels() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Returns an empty list when nothing is cached and null when reading fails. Both
                // count as a miss below.
                List<TitleInfo> titles = readCachedChannels(appContext);

                //加载缓存成功，请求数据更新缓存
                if (titles != null && titles.size() > 0) {
                    //加载缓存成功
                    channels = new ArrayList<>(titles);
                    // Cached channels are published before the network request returns. They are
                    // replaced later only if the server sends a non-empty list.
                    notifyChannelsUpdated();//通知频道已更新

                    //请求网络刷新数据
                    fetchChannelsFromServer();
                } else {
                    //缓存不存在或错误，请求数据然后更新缓存
                    fetchChannelsFromServer();
                }
            }
        }).start();
    }

    public List<TitleInfo> getChannels() {
        return channels;
    }

    /**
     * 读取缓存的频道
     */
    private List<TitleInfo> readCachedChannels(Context appContext) {
        List<TitleInfo> titles = null;
        try {
            titles = new ArrayList<>();
            List<?> cacheObject = (List<?>) ObjectCacheUtils.readObject(appContext, cacheKey,
                    "video_channel_list");
            if (cacheObject != null && cacheObject.size() > 0) {
                // Only the first element is checked. If it is the older TitleInfo type, the cache
                // is converted item by item into the current type; otherwise the whole list is
                // cast as it is.
                if (cacheObject.get(0) instanceof com.oa.eastfirst.domain.TitleInfo) {
                    //旧类型的频道缓存转换为新类型
                    for (int i = 0; i < cacheObject.size(); i++) {
                        com.oa.eastfirst.domain.TitleInfo oTitleInfo = (com.oa.eastfirst.domain.TitleInfo) cacheObject.get(i);
                        TitleInfo nTitleInfo = new TitleInfo(oTitleInfo.getType(), oTitleInfo.getName(), oTitleInfo.getUrl(), oTitleInfo.getSelected().intValue(), oTitleInfo.getMaintype());
                        titles.add(nTitleInfo);
                    }
                } else {
                    titles = (List<TitleInfo>) cacheObject;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            titles = null;
        }
        return titles;
    }

    /**
     * 从服务器获取频道
     */
    private void fetchChannelsFromServer() {
        try {
            VideoChannelModel videoChannelModel = new VideoChannelModel();
            videoChannelModel.fetchVideoChannel(new ChannelCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ChannelCallback extends BaseSubscriber<List<TitleInfo>> {

        List<TitleInfo> pendingChannels;

        @Override
        public boolean handleData(List<TitleInfo> o) {
            return setChannels(o);
        }

        public boolean setChannels(List<TitleInfo> titles) {
            pendingChannels = titles;
            // Only stores the list; onCompleted does the actual update.
            return false;
        }

        @Override
        public void onCompleted() {
            if (pendingChannels != null && pendingChannels.size() > 0) {
                // Copying into a new list means later changes to the server's list do not reach
                // channels.
                channels = new ArrayList<>(pendingChannels);
                ObjectCacheUtils.saveObject(appContext, channels, cacheKey,
                        "video_channel_list");
                notifyChannelsUpdated();
                if (channelCallback != null) {
                    channelCallback.onChannelsLoaded();
                }
            } else {
                // An empty or null result keeps the current channels and posts only message 65.
                notifyChannelsFailed();
            }

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            notifyChannelsFailed();
            if (channelCallback != null) {
                channelCallback.onChannelsFailed();
            }
        }
    }

    /**
     * Both notifications go through AppContextHolder.post instead of being sent directly from the
     * loading thread.
     */
    private void notifyChannelsUpdated() {
        AppContextHolder.post(new Runnable() {
            @Override
            public void run() {
                NotifyCenter.getInstance().notifyMessage(62);
            }
        });
    }

    private void notifyChannelsFailed() {
        AppContextHolder.post(new Runnable() {
            @Override
            public void run() {
                NotifyCenter.getInstance().notifyMessage(65);
            }
        });
    }
}
