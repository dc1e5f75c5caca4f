/*
 * Loads and pages a channel's video list, keeping a newsList that is cut to 20 items after each
 * replace or prepend and is shown through videoService. Each request uses one of three modes:
 * replace, prepend with page numbers counting down from -1, or append with page numbers counting
 * up from 1. setPagingState sets pageNumber before requestPage runs, and VideoListSubscriber
 * updates the keys and counters from the response, saves them per channel type and reports the
 * outcome to the RefreshCallback. A timestamp stored per channel type, checked against a
 * configurable lifetime in isCacheExpired, decides when the view is told to refresh and whether a
 * refresh may prepend.
 */
package com.cyralin.eastfirst.business.video.presentation.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.RetrySubscriber;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdXxlManager;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.eastlive.data.LiveInfo;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.manager.LiveStreamManager;
import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.business.video.data.repository.VideoDataRepository;
import com.cyralin.eastfirst.business.video.domain.interactor.VideoChannelContract;
import com.cyralin.eastfirst.business.video.domain.repository.impl.VideoChannelRepository;
import com.cyralin.eastfirst.business.video.presentation.presenter.VideoPresenter;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.business.video.view.fragement.RefreshCallback;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : presenter for the video list
 */

public class VideoListPresenterImpl implements VideoPresenter {

    // refresh modes: replace the list, prepend to it, append to it
    private static final int RESFRESH = 0;
    private static final int RESFRESH_DOWN = 1;
    private static final int RESFRESH_UP = 2;

    private TitleInfo channel;
    private Context context;
    private RefreshCallback view;
    private VideoChannelContract videoService;
    private VideoDataRepository dataRepository;

    /**
     * Paging keys taken from the last response's endkey and newkey; a replace reset sets both to
     * null, and saveState persists them.
     */
    private String startKey = null;
    private String newsKey = null;
    /**
     * Page sent with the next request, copied from upPageNumber or downPageNumber by
     * setPagingState.
     */
    private int pageNumber = 1;
    private int offset = 0;
    /**
     * Direction counters: the up page and index grow with each replace or append, and the down
     * ones shrink with each prepend.
     */
    private int upPageNumber = 0;
    private int downPageNumber = 0;
    private int upIndex = 0;
    private int downIndex = 0;

    /**
     * Final list object; onInfoLoaded locks on it while swapping its contents.
     */
    private final List<NewsEntity> newsList;
    /**
     * Cache lifetime in milliseconds, recomputed on each isCacheExpired call; the default of 3 h
     * is 10,800,000 ms.
     */
    private long cacheValidMillis = 3 * 60 * 60 * 1000;

    public VideoListPresenterImpl(Context context, TitleInfo channel, RefreshCallback view) {
        this.channel = channel;
        this.view = view;
        this.context = context;
        this.dataRepository = new VideoDataRepository();
        this.newsList = new ArrayList<>();
        this.videoService = new VideoChannelRepository();

        // Restores the paging keys and counters saved for this channel type, so paging continues
        // across presenter instances.
        restoreState();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Asks the view to refresh only when the cache has expired.
     */
    public void refreshIfExpired() {
        boolean isCacheExpired = isCacheExpired();
        if (isCacheExpired) {
            view.refresh();
        }
    }

    /**
     * Loads channel news through videoService; the flag decides whether a result or a failure may
     * lead to view.refresh once the cache has expired.
     */
    public void requestVideoList(boolean ifExpired) {
        videoService.loadChannelNews(channel, new RefreshSubscriber(ifExpired));
    }

    public void onInfoLoaded(final InformationEntity entity, final boolean isExpired) {
        AppContextHolder.post(new Runnable() {
            @Override
            public void run() {
                // A null entity or empty data leaves newsList as it is and skips onRefreshSuccess,
                // but the expiry check below still runs. A non-null entity must return non-null
                // data.
                if (entity != null && entity.getData().size() > 0) {
                    synchronized (newsList) {
                        newsList.clear();
                        newsList.addAll(entity.getData());
                    }
                    view.onRefreshSuccess(entity.getData());
                }
                if (isExpired) {
                    boolean isCacheExpired = isCacheExpired();
                    if (isCacheExpired) {
                        view.refresh();
                    }
                }
            }
        });
    }

    /**
     * Hands the current list and paging keys to videoService for display.
     */
    public void requestVideoPage() {
        videoService.showChannelNews(newsList, channel, startKey, newsKey);
    }

    /**
     * Picks replace or prepend through getRefreshSup, sets pageNumber and the keys for that mode,
     * sends the request, then requests a profit ad with the page number just set.
     */
    public void refreshVideos() {
        int columnType = channel.getColumntype();
        int refreshSup = getRefreshSup();
        setPagingState(columnType, refreshSup);
        requestPage(refreshSup);
        AdXxlManager.getInstance(context).requestProfitAd(context, "videoplay", channel
                .getType(), "null", pageNumber + "", "ALIST", 101);
    }

    /**
     * Always uses append mode, so the request continues from upPageNumber and upIndex as restored
     * or advanced earlier.
     */
    public void loadFirstPage() {
        setPagingState(channel.getColumntype(), RESFRESH_UP);
        requestPage(RESFRESH_UP);
        AdXxlManager.getInstance(context).requestProfitAd(context, "videoplay", channel
                .getType(), "null", pageNumber + "", "ALIST", 101);
    }

    public int getRefreshSup() {
        int refreshSup = 0;
        String channelName = channel.getName();
        if ("shipin".equals(channel.getType())) {
            refreshSup = PollingConfigWorker.getInstance().getChannelRefreshSup(channelName);
        } else {
            refreshSup = PollingConfigWorker.getInstance().getChannelVideoRefreshSup(channelName);
        }
        // A nonzero setting only makes prepend possible: the mode is prepend when the cache is
        // fresh and a start key exists, and replace otherwise. E.g. setting 1, cache 10 minutes
        // old with a 3 h lifetime and startKey "k" gives RESFRESH_DOWN, while an expired cache
        // gives RESFRESH.
        if (refreshSup != 0 && !isCacheExpired() && !TextUtils.isEmpty(getStartKey())) {
            refreshSup = RESFRESH_DOWN;
        } else {
            refreshSup = RESFRESH;
        }
        return refreshSup;
    }

    /**
     * Requests 20 items for the channel type with the current keys and pageNumber; setPagingState
     * must run first so that pageNumber matches the mode.
     */
    public void requestPage(int refresh) {
        int columnType = channel.getColumntype();
        VideoListSubscriber subscriber = new VideoListSubscriber(columnType, refresh);
        String channelType = channel.getType();

        dataRepository.fetchPage(context, subscriber, channelType, "20", startKey, newsKey, pageNumber + "");
    }

    /**
     * Does its work in filterData, which also keeps the response list for onCompleted; onCompleted
     * and onError then map the mode to a view callback.
     */
    class VideoListSubscriber extends BaseSubscriber<InformationEntity> {
        private int columnType;
        private int refresh;
        List<NewsEntity> entities;

        public VideoListSubscriber(int columnType, int refresh) {
            this.columnType = columnType;
            this.refresh = refresh;
        }

        @Override
        public boolean filterData(InformationEntity informationEntity) {
            entities = informationEntity.getData();
            long currentTimeMillis = System.currentTimeMillis();
            // The timestamp is stored on every response, even an empty one, which restarts the
            // lifetime checked by isCacheExpired.
            PreferenceUtils.putLong(context, channel.getType() + "videoValidTime", currentTimeMillis);
            if (entities != null && entities.size() > 0) {
                for (NewsEntity newsEntity : entities) {
                    // Each item is marked as normal news and stamped with the page it came from.
                    newsEntity.setIsNormalNews(1);
                    newsEntity.setPgnum(pageNumber);
                }
                markEastNews(entities);
                // Paging state is updated and saved before the list changes, so the saved state
                // reflects this response.
                updatePagingState(informationEntity, columnType, refresh);
                saveState();
                // Append mode leaves newsList unchanged here; only prepend and replace insert the
                // live entry and change the list.
                if (refresh == RESFRESH_DOWN) {
                    injectLiveEntity(entities);
                    newsList.addAll(0, entities);
                } else if (refresh == RESFRESH) {
                    injectLiveEntity(entities);
                    newsList.clear();
                    newsList.addAll(entities);
                }
                // Keeps only the first 20 items; e.g. 20 existing items plus 10 prepended gives
                // 30, leaving the 10 new items and the first 10 old ones.
                if (newsList.size() > 20) {
                    List<NewsEntity> topEntities = new ArrayList<>();
                    for (int i = 0; i < 20; i++) {
                        topEntities.add(newsList.get(i));
                    }
                    newsList.clear();
                    newsList.addAll(topEntities);
                }
                // Shows the updated list, then uploads ad statistics for the fetched items, with
                // the flag true only in replace mode.
                requestVideoPage();
                DspAdStatistToServerParams params = new DspAdStatistToServerParams();
                params.setFr_url(channel.getName());
                params.setAdpgnum(pageNumber);
                params.setNewstype(channel.getType());
                params.setFrom(channel.getType());
                params.setPgnum(pageNumber + "");
                // A coordinate or timestamp of 0 is sent as the string "null".
                params.setLat(AppState.latitude == 0 ? "null" : AppState.latitude + "");
                params.setLng(AppState.longitude == 0 ? "null" : AppState.longitude + "");
                params.setCoordtime(AppState.lastTimestamp == 0 ? "null" : AppState.lastTimestamp + "");
                params.setUseragent(DeviceInfoUtils.getUserAgent());
                AdXxlManager.getInstance(context).uploadStatistics(entities, refresh == RESFRESH, params);
            }
            // Returns false for every response, after all the processing above.
            return false;
        }

        @Override
        public void onNext(InformationEntity informationEntity) {
            super.onNext(informationEntity);
        }

        @Override
        public void onCompleted() {
            // Empty results map to onRefreshRest for prepend, onRestError for replace and
            // onNoMoreData for append; non-empty results go to the callback for the mode. If
            // filterData never ran, entities is null and the empty branch applies.
            if (entities == null || entities.isEmpty()) {
                if (refresh == RESFRESH_DOWN) {
                    view.onRefreshRest();
                } else if (refresh == RESFRESH) {
                    view.onRestError();
                } else if (refresh == RESFRESH_UP) {
                    view.onNoMoreData();
                }
            } else {
                if (refresh == RESFRESH_DOWN) {
                    view.onNewDataPrepended(entities);
                } else if (refresh == RESFRESH) {
                    view.onDataReplaced(entities);
                } else if (refresh == RESFRESH_UP) {
                    view.onLoadMore(entities);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors map to onRefreshFailed for prepend, onNetworkError for replace and
            // onNoMoreData for append.
            if (refresh == RESFRESH_DOWN) {
                view.onRefreshFailed();
            } else if (refresh == RESFRESH) {
                view.onNetworkError();
            } else if (refresh == RESFRESH_UP) {
                view.onNoMoreData();
            }
        }
    }

    /**
     * Saves the keys and counters as JSON under "video_param_key_" plus the channel type, using
     * the field names restoreState reads; a JSON failure is only printed.
     */
    private void saveState() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("startKey", startKey);
            jsonObject.put("newsKey", newsKey);
            jsonObject.put("upIdx", upIndex);
            jsonObject.put("downIdx", downIndex);
            jsonObject.put("upPageNumber", upPageNumber);
            jsonObject.put("downPageNumber", downPageNumber);
            PreferenceUtils.putString(AppContextHolder.getContext(), "video_param_key_" + channel.getType(),
                    jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过缓存恢复页面参数
     */
    private void restoreState() {
        String result = PreferenceUtils.getString(AppContextHolder.getContext(), "video_param_key_" +
                channel.getType(), "");
        // Nothing is restored when no JSON is stored. A missing field throws and ends the restore,
        // leaving later fields at their defaults. org.json's put leaves out a key whose value is
        // null, so a null key saved earlier makes getString throw and nothing is restored.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String startKey = jsonObject.getString("startKey");
                String newkey = jsonObject.getString("newsKey");
                this.startKey = startKey;
                this.newsKey = newkey;
                this.upIndex = jsonObject.getInt("upIdx");
                this.downIndex = jsonObject.getInt("downIdx");
                this.upPageNumber = jsonObject.getInt("upPageNumber");
                this.downPageNumber = jsonObject.getInt("downPageNumber");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isCacheExpired() {
        String videoTitle = channel.getType();
        // With no stored timestamp the default 0 makes the age equal to the current epoch time, so
        // the cache counts as expired.
        long value = PreferenceUtils.getLong(AppContextHolder.getContext(), videoTitle + "videoValidTime", 0l);
        long currentTimeMillis = System.currentTimeMillis();
        long time = currentTimeMillis - value;
        int duration;
        String channelName = channel.getName();

        // Channel type "shipin" reads one refresh-time setting and other types read another; the
        // value is in seconds, e.g. 600 gives 600,000 ms, and zero or less falls back to 3 h.
        if ("shipin".equals(videoTitle)) {
            duration = PollingConfigWorker.getInstance().getChannelRefreshTime(channelName);
        } else {
            duration = PollingConfigWorker.getInstance().getChannelVideoRefreshTime(channelName);
        }
        if (duration > 0) {
            cacheValidMillis = duration * 1000;
        } else {
            cacheValidMillis = 3 * 60 * 60 * 1000; // default value
        }
        // Expired only when the age is strictly greater than the lifetime.
        return time > cacheValidMillis;
    }

    /**
     * 重置加载数据的准备
     *
     * @param columnType
     * @param refresh
     */
    public void setPagingState(int columnType, int refresh) {
        // Replace resets the keys, indexes and both page counters; prepend and append only copy
        // their own counters into pageNumber and offset.
        if (refresh == RESFRESH) {
            startKey = null;
            newsKey = null;
            downIndex = 0;
            upIndex = 0;
            downPageNumber = -1;
            upPageNumber = 1;
            offset = 0;
            pageNumber = 1;
        } else if (refresh == RESFRESH_DOWN) {
            pageNumber = downPageNumber;// 页码不断减小
            offset = downIndex;
        } else if (refresh == RESFRESH_UP) {
            pageNumber = upPageNumber;// 页码不断增加
            offset = upIndex;
        }
    }

    /**
     * 获取到数据之后给页码赋值
     *
     * @param data
     */
    public void updatePagingState(InformationEntity data, int columnType, int refresh) {
        List<NewsEntity> list = data.getData();

        // In every mode the response's end key becomes the next start key.
        startKey = data.getEndkey();
        newsKey = data.getNewkey();

        // E.g. a replace returning 20 items moves upIndex from 0 to 20 and upPageNumber from 1 to
        // 2; a following prepend of 10 items requests page -1, then sets downPageNumber to -2 and
        // downIndex to -10.
        if (refresh == RESFRESH || refresh == RESFRESH_UP) {
            upIndex = upIndex + list.size();
            upPageNumber += 1;
        } else if (refresh == RESFRESH_DOWN) {
            downPageNumber -= 1;
            downIndex = downIndex - list.size();
        }
    }

    private void injectLiveEntity(List<NewsEntity> list) {
        // Only for channel type "799999" with a non-empty list: inserts a live entry built from
        // the next polled room at index 1, after the first item, and adds nothing when no room is
        // available.
        if (list != null && list.size() != 0 && "799999".equals(channel.getType())) {
            LiveInfo liveInfo = LiveStreamManager.getInstance().pollNextRoom();
            if (null != liveInfo) {
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setLive(true);
                newsEntity.setLiveInfo(liveInfo);
                list.add(1, newsEntity);
            }
        }
    }

    /**
     * Marks items whose urlfrom is "dongfanghao" with setEast(1) and leaves the others unchanged.
     */
    private void markEastNews(List<NewsEntity> list) {
        int newsCount = list.size();
        for (int index = 0; index < newsCount; index++) {
            NewsEntity newsEntity = list.get(index);
            String urlfrom = newsEntity.getUrlfrom();
            if ("dongfanghao".equals(urlfrom)) {
                newsEntity.setEast(1);
            }
        }
    }

    public String getStartKey() {
        return startKey;
    }

    /**
     * Same reset as the replace branch of setPagingState, but it neither sends a request nor saves
     * the state.
     */
    public void resetPaging() {
        startKey = null;
        newsKey = null;
        downIndex = 0;
        upIndex = 0;
        downPageNumber = -1;
        upPageNumber = 1;
        offset = 0;
        pageNumber = 1;
    }

    /**
     * Subscriber for requestVideoList; its flag comes from the ifExpired argument.
     */
    class RefreshSubscriber extends RetrySubscriber<InformationEntity> {
        private boolean isRefresh;

        RefreshSubscriber(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        /**
         * Each received entity goes to onInfoLoaded together with the flag, which may also trigger
         * a refresh.
         */
        public void onNext(InformationEntity entity) {
            super.onNext(entity);
            onInfoLoaded(entity, isRefresh);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // With the flag set, a failure refreshes the view when the cache has expired; without
            // the flag the error is dropped.
            if (isRefresh) {
                boolean isCacheExpired = isCacheExpired();
                if (isCacheExpired) {
                    view.refresh();
                }
            }
        }
    }
}
