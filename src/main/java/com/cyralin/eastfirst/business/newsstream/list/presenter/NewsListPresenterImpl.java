/*
 * Runs the news list for one channel. It loads cached items, fetches new pages through NewsCache,
 * merges each batch into an in-memory list capped at 20 items, and tells NewsListView whether a
 * load type succeeded, came back empty or failed. Load type 0 is a full refresh, 1 is a pull-down
 * and 2 is load more, matching the view callbacks. Paging state lives in fields shared by both
 * subscriber classes; it is saved per channel type as JSON in preferences and restored in the
 * constructor. init must run before any fetch, and fetchNewsByKey sends pageNum and currentIndex
 * as they stand, so updatePagingState sets them first.
 */
package com.cyralin.eastfirst.business.newsstream.list.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.adfeed.list.helper.FeedAdHelper;
import com.adfeed.list.helper.FeedAdHelperImpl;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.ChannelUtils;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.net.NetworkTypeUtil;
import com.cyralin.common.utils.time.TimeFormatter;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.ad.AdTopNewsManager;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.channel.interest.InterestEntryManager;
import com.cyralin.eastfirst.business.eastlive.data.LiveInfo;
import com.cyralin.eastfirst.business.newdspad.DspAdListManager;
import com.cyralin.eastfirst.business.newsbreakfirst.bean.NewsBreakfastInfo;
import com.cyralin.eastfirst.business.newsstream.ui.list.view.NewsListView;
import com.cyralin.eastfirst.business.newsstream.util.NewsEntityUtils;
import com.cyralin.eastfirst.business.newsstream.data.cache.NewsCache;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.interactor.NewsStreamLoader;
import com.cyralin.eastfirst.business.newsstream.manager.InformationSupWorker;
import com.cyralin.eastfirst.business.newsstream.manager.LiveStreamManager;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.HotKeyword;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListPresenterImpl implements NewsStreamLoader {
    /**
     * Receives every success, empty, error and cache callback produced by the subscribers below.
     */
    private NewsListView view;//新闻列表view
    private Context context;
    private TitleInfo titleInfo;//频道实体
    /**
     * The in-memory list that is cached. It is created in init and cut back to its first 20 items
     * after each refresh or pull-down. The toutiao pull-down path may replace it with the list
     * returned by NewsEntityUtils.mergeNewsList.
     */
    private List<NewsEntity> newsList;//新闻列表数据
    /**
     * Holds the newkey from the last processed response. It is sent with startKey by the key-based
     * request and saved with the cached list.
     */
    private String newsKey = null;//上次刷新后数据newkey


    private AdModel adModel;
    private FeedAdHelper feedAdHelper;
    private NewsCache newsCache;  //缓存管理


    /**
     * Filled by newsCallback with the latest non-empty batch and emptied at the start of each
     * requestAdList call.
     */
    private List<NewsEntity> latestNews;

    /**
     * A response stat equal to this value makes RetryDataSubscriber try the request once more.
     */
    private static final String NEED_RETRY = "0";

    /**
     * The channel type is appended to this prefix, so each channel keeps its own saved paging
     * JSON.
     */
    private static final String NEWS_PARAM = "news_param_key_";

    private static final String NEWS_INFO = "newsinfo";

    private static final String LIST_AD = "list";


    /**
     * The channel type is prepended to this suffix. The key stores the time of the last processed
     * response.
     */
    private static final String VALID_TIME = "validTime";

    /**
     * Holds the endkey of the last key-based response. It is sent back as the start of the next
     * request and saved by saveParams.
     */
    private String startKey = null;

    /**
     * The five fields from here to splitWords are the paging keys for column type 1 channels other
     * than "meinv". updatePagingFromEntity copies them from each response, and fetchNewsList sends
     * them back.
     */
    private String zixunStartKey = "";
    private String zixunLastCol = "";

    private String videoStartKey = "";
    private String videoLastCol = "";

    private String splitWords = "";

    /**
     * The page number sent with key-based requests and stamped on each fetched item. For column
     * type 1 it only grows on load more.
     */
    private int pageNum = 1;//当前页数

    /**
     * The item offset sent with key-based requests. updatePagingState copies it from upIndex or
     * downIndex, depending on direction.
     */
    private int currentIndex = 0;

    /**
     * Separate cursors for the two directions. Load more counts up from 1 and adds batch sizes to
     * upIndex. Pull-down counts down from -1 and subtracts batch sizes from downIndex. A value of
     * 0 means unset and is fixed by adjustPagingCursor.
     */
    private int upIndex = 0;
    private int downIndex = 0;
    private int downPageNumber = 0;
    private int upPageNumber = 0;

    /**
     * Size of the whole cached list read by loadFromCache. When the up cursor is unset, load more
     * starts its offset here.
     */
    private int lastBatchSize = 0;   //上次从缓存读取的数据条数

    private NewsBreakfastInfo breakfastInfo;
    private HotKeyword hotKeyword;
    private DspAdListManager dspAdManager;
    /**
     * titleInfo is assigned before restoreParams because the saved-params key is built from the
     * channel type. The other collaborators stay null until init.
     */
    public NewsListPresenterImpl(NewsListView view, TitleInfo titleInfo) {
        this.context = AppInstance.get().getContext();
        this.view = view;
        this.titleInfo = titleInfo;
        restoreParams();
    }

    /**
     * Creates the list, cache, ad helpers and latestNews. The fetch, cache and statistics methods
     * all dereference these, so init must come first.
     */
    @Override
    public void init() {
        feedAdHelper = new FeedAdHelperImpl(context);
        newsList = new ArrayList<>();
        //缓存管理
        newsCache = new NewsCache();
        adModel = new AdModel(context);
        latestNews = new ArrayList<NewsEntity>();

        dspAdManager = DspAdListManager.getInstance(context);
    }

    @Override
    public String getStartKey() {
        return this.startKey;
    }

    @Override
    public void setStartKey(String startKey) {
        this.startKey = startKey;
    }

    /**
     * Puts both directional cursors back to their starting values: down page -1 with offset 0, and
     * up page 1 with offset 0. This matches the full-refresh branch of updatePagingState for
     * key-based channels.
     */
    @Override
    public void reset() {
        startKey = null;
        newsKey = null;
        downIndex = 0;
        upIndex = 0;
        downPageNumber = -1;
        upPageNumber = 1;
        currentIndex = 0;
        pageNum = 1;
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void requestAdList(String endKey) {

        if (latestNews != null) {
            latestNews.clear();
        }

        // A non-null end key is replaced by the current page number as a string, while null passes
        // through as null to the ad request.
        if (endKey != null) {
            endKey = "" + pageNum;
        }

        // The top-news ad request is made only when the "profit_ori_xxl" preference is true. Feed
        // ads are loaded in either case.
        if (PreferenceUtils.get(context, "profit_ori_xxl", false)) {
            AdTopNewsManager ad = AdTopNewsManager.getInstance(context);
            ad.requestAd(context, "list", titleInfo.getType(), null, endKey, "ALIST", 101);
        }

        feedAdHelper.loadAds();

    }

    /**
     * Prepares the paging fields before a fetch. For column type 1 channels other than "meinv",
     * only a full refresh clears the column keys and resets pageNum to 1; other load types keep
     * the keys from the last response. For every other channel, a full refresh resets all cursors,
     * while pull-down and load more copy that direction's cursor into pageNum and currentIndex.
     */
    @Override
    public void updatePagingState(int columnType, int loadType) {
        if (columnType == 1 && !"meinv".equals(titleInfo.getType())) {
            if (loadType == 0) {
                zixunStartKey = "";
                zixunLastCol = "";
                videoStartKey = "";
                videoLastCol = "";
                splitWords = "";
                pageNum = 1;
            }
        } else {
            if (loadType == 0) {
                startKey = null;
                newsKey = null;
                downIndex = 0;
                upIndex = 0;
                downPageNumber = -1;
                upPageNumber = 1;
                currentIndex = 0;
                pageNum = 1;
            } else {
                // The cursor is fixed first so that an unset value of 0 is never copied into
                // pageNum.
                adjustPagingCursor(loadType);
                if (loadType == 1) {
                    pageNum = downPageNumber;
                    currentIndex = downIndex;
                } else if (loadType == 2) {
                    pageNum = upPageNumber;
                    currentIndex = upIndex;
                }
            }
        }
    }

    /**
     * A 0 cursor is treated as unset. That is the field default when no saved params were
     * restored. Example: a fresh list with 20 cached items. A load more changes upPageNumber from
     * 0 to 2 and upIndex to 20, and updatePagingState then sends page 2 at offset 20. A pull-down
     * changes downPageNumber from 0 to -1 and downIndex to 0.
     */
    private void adjustPagingCursor(int loadType) {
        if (loadType == 1 && downPageNumber == 0) {
            downPageNumber = -1;
            downIndex = 0;
        } else if (loadType == 2 && upPageNumber == 0) {
            upPageNumber = 2;
            upIndex = lastBatchSize;
        }
    }

    @Override
    public void fetchNewsList(int loadType) {
        String channelName = titleInfo.getName();
        String maintype = titleInfo.getMaintype() != null ? titleInfo.getMaintype() : "";
        int columnType = titleInfo.getColumntype();

        DataSubscriber dataSubscriber = new DataSubscriber(columnType, loadType);
        newsCache.requestNewsList(context, dataSubscriber, channelName, zixunStartKey, zixunLastCol, videoStartKey, videoLastCol, splitWords, maintype);
    }

    @Override
    public void fetchNewsByKey(int loadType) {

        RetryDataSubscriber dataSubscriber = new RetryDataSubscriber(titleInfo.getColumntype(), loadType);
        newsCache.requestNewsByKey(context, dataSubscriber, startKey, newsKey, pageNum + "", currentIndex + "", titleInfo.getType());

    }

    /**
     * 保存分页参数
     */
    private void saveParams() {
        // The six cursor fields are written under one preference key per channel type so
        // restoreParams can rebuild them on the next construction. Column-style keys are not
        // included here; cacheNewsList saves those.
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("startKey", startKey);
            jsonObject.put("newsKey", newsKey);

            jsonObject.put("upIdx", upIndex);
            jsonObject.put("downIdx", downIndex);

            jsonObject.put("upPageNumber", upPageNumber);
            jsonObject.put("downPageNumber", downPageNumber);

            PreferenceUtils.put(AppContextHolder.get(), NEWS_PARAM + titleInfo.getType(), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 读取分页参数
     */
    private void restoreParams() {
        // An empty or absent value leaves every cursor at its field default of 0.
        // adjustPagingCursor then treats those as unset. Fields are read in order, so on a parse
        // failure the fields read before the failure keep their new values and the rest keep their
        // defaults.
        String savedParams = PreferenceUtils.get(AppContextHolder.get(), NEWS_PARAM + titleInfo.getType(), "");
        if (!TextUtils.isEmpty(savedParams)) {

            try {
                JSONObject jsonObject = new JSONObject(savedParams);
                startKey = jsonObject.getString("startKey");
                newsKey = jsonObject.getString("newsKey");
                upIndex = jsonObject.getInt("upIdx");
                downIndex = jsonObject.getInt("downIdx");

                upPageNumber = jsonObject.getInt("upPageNumber");
                downPageNumber = jsonObject.getInt("downPageNumber");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //实时回顾实体加入到新闻列表中
    private void insertLiveEntity(List<NewsEntity> newsList) {

        // Only non-empty "toutiao" batches get a live entry. The list must hold at least one item
        // because the entry goes in at index 1, just after the first item.
        if (newsList == null || newsList.size() == 0 || !"toutiao".equals(titleInfo.getType())) {
            return;
        }

        // pollNextRoom is asked for the next room, and nothing is inserted when it returns null.
        LiveInfo liveInfo = LiveStreamManager.getInstance().pollNextRoom();
        if (liveInfo != null) {
            NewsEntity liveEntity = new NewsEntity();
            liveEntity.setLive(true);
            liveEntity.setLiveInfo(liveInfo);
            newsList.add(1, liveEntity);
        }
    }

    /**
     * 给新闻实体设置分页编号
     */
    private void applyPageNum(List<NewsEntity> newsList) {
        // Every item in the batch gets the current pageNum. Both subscribers call this before
        // updatePagingFromEntity, so items carry the page they were requested with, not the
        // incremented one.
        for (int i = 0, groupSize = newsList.size(); i < groupSize; i++) {
            NewsEntity newsEntity = newsList.get(i);
            newsEntity.setPgnum(pageNum);
        }
    }

    @Override
    public void removeNews(NewsEntity newsEntity) {
        // Removes the first item equal to the argument. Absent items and an empty or null list are
        // ignored.
        if (newsList != null && !newsList.isEmpty() && newsList.contains(newsEntity)) {
            newsList.remove(newsEntity);
        }
    }

    /**
     * 标记east新闻
     */
    private void markEastNews(List<NewsEntity> newsList) {
        for (int i = 0, size = newsList.size(); i < size; i++) {
            NewsEntity newsEntity = newsList.get(i);
            // Items whose urlfrom is "dongfanghao" are flagged with east set to 1; all others are
            // left untouched.
            if ("dongfanghao".equals(newsEntity.getUrlfrom())) {
                newsEntity.setEast(1);
            }
        }
    }


    /**
     * 保存新闻数据
     */
    @Override
    public void cacheNewsList() {
        // An empty list is not written, so an empty response cannot overwrite a good cache.
        if (newsList == null || newsList.size() == 0) {
            return;
        }

        String channelType = titleInfo.getType();
        // The cache entry stores both kinds of paging keys, for key-based and column-style
        // channels, alongside the items. The entry is saved under the same "newsinfo" name that
        // loadFromCache reads.
        InformationEntity entity = new InformationEntity();
        entity.setData(newsList);
        entity.setEndkey(startKey);
        entity.setNewkey(newsKey);
        entity.setStkey_zixun(zixunStartKey);
        entity.setLastcol_zixun(zixunLastCol);
        entity.setStkey_video(videoStartKey);
        entity.setLastcol_video(videoLastCol);
        entity.setSplitwordsarr(splitWords);
        newsCache.saveNewsInfo(context, "newsinfo", channelType, entity);
    }

    /**
     * 重试机制
     */
    private void fetchWithKey(final BaseSubscriber<InformationEntity> subscriber) {
        // Fetches the user, then uses the key it returns to repeat the key-based request with the
        // current cursors. The same subscriber receives either the new result or an error. The
        // first subscriber's processEntity has returned before its onCompleted calls this, so no
        // paging state was changed by the rejected response.
        Subscriber<String> keyCallback = new Subscriber<String>() {
            @Override
            public void onNext(String key) {
                processKey(key);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            // A non-empty key repeats the request, unless the picture channel is shelved, in which
            // case the subscriber completes without data and the view gets its empty callback. An
            // empty key becomes an error, so the view gets its error callback for the load type.
            public void processKey(String key) {
                if (!TextUtils.isEmpty(key)) {
                    boolean isNeedShow = com.cyralin.eastfirst.business.channel.columns.ChannelUtils.isPictureChannelShelved(titleInfo);
                    if (!isNeedShow) {
                        String channelType = titleInfo.getType();
                        newsCache.requestNewsByKey(context, subscriber, startKey, newsKey, pageNum + "", currentIndex + "", channelType);
                    } else {
                        subscriber.onCompleted();
                    }
                } else {
                    subscriber.onError(new Throwable("key重试之后照样为空"));
                }


            }
        };
        UserManager.getInstance().fetchUser(keyCallback);
    }

    @Override
    public void loadFromCache(final boolean invokeFromRetry) {
        // onNext and onCompleted are observed on the main thread, so loadCache and the view
        // callback both run there.
        Observable.just(invokeFromRetry)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .unsubscribeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Subscriber<Boolean>() {
                    // Stays null when nothing is cached, and is passed to the view as is.
                    private InformationEntity cachedInfo;

                    @Override
                    public void onNext(Boolean refresh) {
                        loadCache(refresh);
                    }

                    /**
                     * 读取缓存
                     */
                    public void loadCache(Boolean refresh) {
                        // Only the items before the first insert position are copied into
                        // newsList, while lastBatchSize records the full cached size. Example: a
                        // cache of 20 items with insert index 12 puts 12 items in newsList and
                        // sets lastBatchSize to 20.
                        String channelType = titleInfo.getType();

                        cachedInfo = newsCache.loadNewsInfo(context, NEWS_INFO, channelType);

                        if (cachedInfo != null && cachedInfo.getData() != null) {
                            List<NewsEntity> oldNewsList = cachedInfo.getData();

                            if (oldNewsList != null && !oldNewsList.isEmpty()) {
                                //新闻传入缓存数据中有插入元素的位置
                                int newsIndex = NewsEntityUtils.getInsertIndex(oldNewsList);
                                // An insert index of 0 or less copies nothing, so newsList stays
                                // as it was.
                                if (newsIndex > 0) {
                                    for (int i = 0; i < newsIndex; i++) {
                                        newsList.add(oldNewsList.get(i));
                                    }
                                }

                                lastBatchSize = oldNewsList.size();

                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so cachedInfo is already loaded. The view receives
                        // the invokeFromRetry flag captured by the outer call.
                        view.updateFromCache(invokeFromRetry, cachedInfo);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void removeDownloadedNews(List<NewsEntity> data) {
        // When the network type reads 1, the list is left whole. On any other type, items whose
        // isdownload is "1" are dropped. The loop runs from the end so removing an item does not
        // shift ones still to be checked.
        if (data == null || NetworkTypeUtil.getNetworkType(context) == 1) {
            return;
        }
        //非该网络类型下移除isdownload为1的新闻
        for (int i = data.size() - 1; i >= 0; i--) {
            NewsEntity newsEntity = data.get(i);
            if ("1".equals(newsEntity.getIsdownload())) {
                data.remove(i);
            }
        }
    }

    @Override
    public void reportAdStatistic(String eventType, NewsEntity newsEntity) {
        // The ad's page number and slot index come from the item itself, and the result goes to
        // statisticCallback, which ignores it.
        adModel.postStatistToServer(eventType, titleInfo.getName(), newsEntity.getUrl(), newsEntity.getAdv_id(), newsEntity.getAccurateurl(), LIST_AD,
                newsEntity.getAdInPageNum() + "", newsEntity.getAdidx() + "", statisticCallback);
    }

    /**
     * Handles column-style responses from fetchNewsList. It updates paging, merges the batch into
     * newsList, decorates the batch with ads and then reports to the view in onCompleted. There is
     * no retry.
     */
    class DataSubscriber extends BaseSubscriber<InformationEntity> {

        private int columnType;

        private int loadType;

        List<NewsEntity> newsData;

        /**
         * Set to 0 in the constructor and not read anywhere in this class.
         */
        private long lastValidTime;

        public DataSubscriber(int columnType, int loadType) {
            this.columnType = columnType;
            this.loadType = loadType;
            this.lastValidTime = 0;
        }

        /**
         * The valid-time stamp is written before the data check, so even an empty response updates
         * it. All later steps, including paging updates, run only for a non-empty batch.
         */
        public boolean processEntity(InformationEntity entity) {
            newsData = entity.getData();

            long now = System.currentTimeMillis();

            PreferenceUtils.put(context, titleInfo.getType() + VALID_TIME, now);

            if (newsData != null && newsData.size() > 0) {

                for (NewsEntity newsEntity : newsData) {
                    newsEntity.setIsNormalNews(1);
                }

                markEastNews(newsData);

                applyPageNum(newsData);

                updatePagingFromEntity(entity, columnType, loadType);

                saveParams();


                // A pull-down inserts the batch at the current insert index. A refresh replaces
                // the whole list. A load more leaves newsList unchanged and only goes to the view.
                if (loadType == 1) {
                    int newsIndex = NewsEntityUtils.getInsertIndex(newsList);
                    newsList.addAll(newsIndex, newsData);
                } else if (loadType == 0) {
                    newsList.clear();
                    newsList.addAll(newsData);
                }

                if (loadType == 1 || loadType == 0) {
                    // Keeps the first 20 items, removing from the end. Example: 20 items plus an
                    // 8-item pull-down gives 28, and indices 27 down to 20 are removed.
                    for (int i = newsList.size() - 1; i >= 20; i--) {
                        newsList.remove(i);
                    }
                    cacheNewsList();
                }

                // Location fields are sent as the text "null" when their values are 0.
                DspAdStatistToServerParams adStatisticToServerParams = new DspAdStatistToServerParams();
                adStatisticToServerParams.setFr_url(titleInfo.getName());
                adStatisticToServerParams.setAdpgnum(pageNum);
                adStatisticToServerParams.setNewstype(titleInfo.getType());
                adStatisticToServerParams.setFrom(titleInfo.getType());
                adStatisticToServerParams.setPgnum(pageNum + "");
                adStatisticToServerParams.setLat(AppState.latitude == 0 ? "null" : (AppState.latitude + ""));
                adStatisticToServerParams.setLng(AppState.longitude == 0 ? "null" : (AppState.longitude + ""));
                adStatisticToServerParams.setCoordtime(AppState.lastTimestamp == 0 ? "null" : (AppState.lastTimestamp + ""));
                adStatisticToServerParams.setUseragent(DeviceInfoUtils.getUserAgent());
                // On a pull-down, addTopVirtualNews may give back a new batch list, which is used
                // for the top-news statistics and the feed-ad insertion. removeTopVirtualNews is
                // then called on it after the feed ads are inserted. newsList already holds the
                // batch's items, so ads added here reach the view but not the cache.
                if (loadType == 1) {
                    int newsIndex = NewsEntityUtils.getInsertIndex(newsList);
                    if (newsIndex > 0) {
                        newsData = AdTopNewsManager.getInstance(context).addTopVirtualNews(newsIndex, newsData);
                    }
                }

                AdTopNewsManager.getInstance(context).uploadStatistics(newsData, loadType == 0, adStatisticToServerParams);

                BaiDuAdStatisticsInfo baiDuAdStatisticsInfo = new BaiDuAdStatisticsInfo();
                baiDuAdStatisticsInfo.setPgtype(LIST_AD);
                baiDuAdStatisticsInfo.setNewstype(titleInfo.getType());
                baiDuAdStatisticsInfo.setUrl("null");
                baiDuAdStatisticsInfo.setPosition(AppState.imei);
                baiDuAdStatisticsInfo.setAdpgnum(pageNum + "");

                feedAdHelper.insertAds(newsData, loadType == 0, baiDuAdStatisticsInfo);

                AdTopNewsManager.getInstance(context).removeTopVirtualNews(newsData);
            }

            return true;
        }

        /**
         * A non-empty batch gets the success callback for its load type and then onNews Loaded. An
         * empty or missing batch gets only the empty callback.
         */
        @Override
        public void onCompleted() {
            if (newsData != null && newsData.size() > 0) {
                if (loadType == 1) {
                    view.onPullRefreshSuccess(newsData);
                } else if (loadType == 0) {
                    view.onRefreshSuccess(newsData);
                } else if (loadType == 2) {
                    view.onLoadMoreSuccess(newsData);
                }
                view.onNewsLoaded(newsData);
            } else {
                if (loadType == 1) {
                    view.onPullRefreshEmpty();
                } else if (loadType == 0) {
                    view.onRefreshEmpty();
                } else if (loadType == 2) {
                    view.onLoadMoreEmpty();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (loadType == 1) {
                view.onPullRefreshError();
            } else if (loadType == 0) {
                view.onRefreshError();
            } else if (loadType == 2) {
                view.onLoadMoreError();
            }
        }

        @Override
        public boolean processResult(InformationEntity entity) {
            return processEntity(entity);
        }
    }

    /**
     * 根据类型进行新闻分页
     */
    private void updatePagingFromEntity(InformationEntity entity, int columnType, int loadType) {
        List<NewsEntity> data;
        if (columnType == 1 && !"meinv".equals(titleInfo.getType())) {
            zixunStartKey = entity.getStkey_zixun();
            zixunLastCol = entity.getLastcol_zixun();
            videoStartKey = entity.getStkey_video();
            videoLastCol = entity.getLastcol_video();
            splitWords = entity.getSplitwordsarr();
            if (loadType == 2) {
                pageNum++;//上拉时才++
            }
        } else {
            // Callers reach this only with a non-empty batch, so data.size() is safe to read here.
            data = entity.getData();
            //新闻数据实体结构化，取出新闻分页参数

            startKey = entity.getEndkey();
            newsKey = entity.getNewkey();

            // A full refresh also advances the up cursor. The next load more then continues after
            // the items just shown.
            if (loadType == 0 || loadType == 2) {
                upIndex += data.size();
                upPageNumber++;
            } else if (loadType == 1) {
                downPageNumber = downPageNumber - 1;
                downIndex = downIndex - data.size();
            }
        }
    }

    /**
     * Sends an asynchronous request for hot keywords. The account id is sent only when the user is
     * logged in; otherwise null is sent. The result is kept for addHotWordCard on a later refresh.
     */
    public void fetchHotKeywords() {
        String modifyInfo = ApiUrls.hotWordsAppUrl;
        NewsApiService api = ApiServiceFactory.create(NewsApiService.class);
        LoginHelper helper = LoginHelper.getInstance(AppContextHolder.get());
        api.getHotKeywords(modifyInfo,
                           helper.isLoggedIn() ? helper.getAccountId() : null,
                           AppConfig.appKey,
                           AppConfig.appSecret,
                           DeviceUtils.getImei(AppInstance.get().getContext()),
                           AppState.lastUrl,
                           AppConstants.appTypeId,
                           DeviceUtils.getMacAddress(AppContextHolder.get()),
                           "Android" + DeviceUtils.getOsVersion(),
                           AppConstants.appVer,
                           DeviceUtils.getBrand(AppContextHolder.get()),
                           AppState.imei,
                           ChannelUtils.getChannelId(AppContextHolder.get()))
           .enqueue(new Callback<HotKeyword>() {
               @Override
               public void onResponse(Call<HotKeyword> call, Response<HotKeyword> response) {
                   if (response == null || response.body() == null) {
                       return;
                   }

                   HotKeyword hotWord = response.body();
                   // A response with no keywords is ignored, so an earlier non-empty hotKeyword
                   // stays in place.
                   if (hotWord.getRet() == null || hotWord.getRet().size() == 0) {
                       return;
                   }
                   hotKeyword = hotWord;
               }

               @Override
               public void onFailure(Call<HotKeyword> call, Throwable t) {

               }
           });
    }
    /**
     * Adds the hot-word card only when a keyword set is held and the batch has at least 15 items.
     * The card goes in at index 15, so it becomes the 16th entry. Example: with exactly 15 items
     * it is appended; with 14 nothing is added.
     */
    private void addHotWordCard(List<NewsEntity> currentData) {
        if (currentData == null || currentData.size() == 0) {
            return;
        }

        if (hotKeyword == null) {
            return;
        }

        if (currentData.size() < 15) {
            return;
        }

        NewsEntity entity = new NewsEntity();
        entity.setOtherObject(hotKeyword);
        entity.setOtherObjectKey("hot_word");
        currentData.add(15, entity);

    }
    private void addBreakfastCard(List<NewsEntity> currentData) {
        if (currentData == null || currentData.size() == 0) {
            return;
        }

        if (breakfastInfo == null) {
            return;
        }
        // The preference key includes the current date, so the list of shown breakfast ids starts
        // empty each day. Its value is the shown ids joined with "/".
        String value = PreferenceUtils.get(context, "news_breakfast" + TimeFormatter.getCurrentDate(), "");
        boolean canAdd = true;
        if (!TextUtils.isEmpty(value)) {
            String[] idArr = value.split("/");

            for (String s : idArr) {
                // Only the first data item's id is compared. breakfastCallback stores info only
                // when data is non-empty, so get(0) exists.
                if (s.equals(((NewsBreakfastInfo.Data) breakfastInfo.getData().get(0)).getId())) {
                    canAdd = false;
                    break;
                }
            }
        }

        if (canAdd) {
            NewsEntity entity = new NewsEntity();
            entity.setOtherObjectKey("news_breakfast");
            entity.setOtherObject(breakfastInfo);
            // The card goes at the list's insert index. The id is then appended to the day's
            // record so it is added once per day. Example: a stored value of "a/b" with id "c"
            // becomes "a/b/c".
            currentData.add(NewsEntityUtils.getInsertIndex(currentData), entity);

            if (TextUtils.isEmpty(value)) {
                value = ((NewsBreakfastInfo.Data) breakfastInfo.getData().get(0)).getId();
            } else {
                value = value + "/" + ((NewsBreakfastInfo.Data) breakfastInfo.getData().get(0)).getId();
            }
            PreferenceUtils.put(context, "news_breakfast" + TimeFormatter.getCurrentDate(), value);
        }
    }


    /**
     * Used by reportAdStatistic. The response and any failure are both ignored.
     */
    private Callback<SimpleHttpResposeEntity> statisticCallback = new Callback<SimpleHttpResposeEntity>() {
        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {

        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {

        }
    };

    /**
     * 网络请求回调
     */
    private Callback<InformationEntity> newsCallback = new Callback<InformationEntity>() {
        @Override
        public void onResponse(Call<InformationEntity> call, Response<InformationEntity> response) {
            // The downloaded-item filter runs before the copy. latestNews is replaced only when
            // the filtered batch is non-empty, so an empty response keeps the previous batch.
            InformationEntity entity = response.body();

            if (entity != null) {
                List<NewsEntity> data = entity.getData();

                removeDownloadedNews(data);

                if (data != null && data.size() > 0) {
                    latestNews.clear();
                    latestNews.addAll(data);
                }
            }
        }

        @Override
        public void onFailure(Call<InformationEntity> call, Throwable t) {
            t.printStackTrace();
        }
    };

    /**
     * Keeps the breakfast info only when its status is true and it has at least one data item.
     * addBreakfastCard depends on that when it reads the first item.
     */
    public Callback<NewsBreakfastInfo> breakfastCallback = new Callback<NewsBreakfastInfo>() {
        @Override
        public void onResponse(Call<NewsBreakfastInfo> call, Response<NewsBreakfastInfo> response) {

            if (response == null || response.body() == null) {
                return;
            }
            NewsBreakfastInfo info = response.body();
            if (info.isStatus() && info.getData() != null && info.getData().size() > 0) {
                breakfastInfo = info;
            }

        }

        @Override
        public void onFailure(Call<NewsBreakfastInfo> call, Throwable t) {

        }
    };

    /**
     * Handles key-based responses from fetchNewsByKey. It may retry once through fetchWithKey
     * before processing a batch the same way DataSubscriber does. It also adds live, merged
     * "toutiao" items, breakfast, hot-word and interest entries.
     */
    class RetryDataSubscriber extends BaseSubscriber<InformationEntity> {

        final int columnType;

        final int loadType;

        List<NewsEntity> newsData;

        /**
         * needsRetry is decided by processEntity and read in onCompleted. retryCount is carried
         * into the replacement subscriber so a second retry request cannot happen.
         */
        boolean needsRetry;
        int retryCount;

        RetryDataSubscriber(int columnType, int loadType) {
            this.columnType = columnType;
            this.loadType = loadType;
            retryCount = 0;
        }

        public boolean processEntity(InformationEntity entity) {
            newsData = entity.getData();

            // A stat of "0" with no retry used yet marks a retry and returns false without
            // touching paging or lists. Example: the first response has stat "0", so retryCount
            // goes to 1. The replacement subscriber starts at 1, so its response is processed even
            // when its stat is also "0".
            String needRetry = entity.getStat();//0表示需要重试

            //需要重试
            if (NEED_RETRY.equals(needRetry) && retryCount < 1) {
                retryCount++;
                needsRetry = true;
            } else {
                needsRetry = false;

                long now = System.currentTimeMillis();

                PreferenceUtils.put(context, titleInfo.getType() + VALID_TIME, now);

                //重试过了或者是不需要重试的
                if (newsData != null && newsData.size() > 0) {

                    // The following steps run in order: flag, mark, stamp the page, update the
                    // interest counters, update paging, save, then merge. Paging is therefore
                    // updated before newsList changes.
                    for (NewsEntity newsEntity : newsData) {
                        newsEntity.setIsNormalNews(1);
                    }

                    markEastNews(newsData);

                    applyPageNum(newsData);

                    if ("toutiao".equals(titleInfo.getType())) {
                        if (loadType == 1) {//下拉
                            InterestEntryManager.getInstance().onPageViewed();
                        } else if (loadType == 2) {//上拉
                            InterestEntryManager.getInstance().onChannelOpened();
                        }
                    }

                    updatePagingFromEntity(entity, columnType, loadType);

                    saveParams();

                    // On a pull-down the live entry is added to the batch before it is merged. For
                    // "toutiao", the worker's list is merged in first, and the insert index is
                    // recomputed because the merge moves the insert position.
                    if (loadType == 1) {
                        insertLiveEntity(newsData);
                        int newsIndex = NewsEntityUtils.getInsertIndex(newsList);
                        if ("toutiao".equals(titleInfo.getType())) {
                            List<NewsEntity> newsInformationList = InformationSupWorker.getInstance().getNewsList();
                            newsList = NewsEntityUtils.mergeNewsList(newsList, newsInformationList, newsIndex);
                            newsIndex = NewsEntityUtils.getInsertIndex(newsList);
                        }
                        newsList.addAll(newsIndex, newsData);
                    } else if (loadType == 0) {
                        insertLiveEntity(newsData);
                        newsList.clear();
                        newsList.addAll(newsData);
                    }

                    if (loadType == 1 || loadType == 0) {
                        for (int i = newsList.size() - 1; i >= 20; i--) {
                            newsList.remove(i);
                        }
                        cacheNewsList();
                    }

                    // Ads and statistics are skipped for "meinv" and for a shelved picture
                    // channel. As in DataSubscriber, they are added to the batch after newsList
                    // has copied its items, so the view sees them but the cache does not.
                    if (!"meinv".equals(titleInfo.getType()) && !com.cyralin.eastfirst.business.channel.columns.ChannelUtils.isPictureChannelShelved(titleInfo)) {
                        DspAdStatistToServerParams adStatisticToServerParams = new DspAdStatistToServerParams();
                        adStatisticToServerParams.setFr_url(titleInfo.getName());
                        adStatisticToServerParams.setAdpgnum(pageNum);
                        adStatisticToServerParams.setNewstype(titleInfo.getType());
                        adStatisticToServerParams.setFrom(titleInfo.getType());
                        adStatisticToServerParams.setPgnum(pageNum + "");
                        adStatisticToServerParams.setLat(AppState.latitude == 0 ? "null" : (AppState.latitude + ""));
                        adStatisticToServerParams.setLng(AppState.longitude == 0 ? "null" : (AppState.longitude + ""));
                        adStatisticToServerParams.setCoordtime(AppState.lastTimestamp == 0 ? "null" : (AppState.lastTimestamp + ""));
                        adStatisticToServerParams.setUseragent(DeviceInfoUtils.getUserAgent());

                        if (loadType == 1) {
                            int newsIndex = NewsEntityUtils.getInsertIndex(newsList);
                            if (newsIndex > 0) {
                                newsData = AdTopNewsManager.getInstance(context).addTopVirtualNews(newsIndex, newsData);
                            }
                        }

                        AdTopNewsManager.getInstance(context).uploadStatistics(newsData, loadType == 0, adStatisticToServerParams);

                        BaiDuAdStatisticsInfo baiDuAdStatisticsInfo = new BaiDuAdStatisticsInfo();
                        baiDuAdStatisticsInfo.setPgtype(LIST_AD);
                        baiDuAdStatisticsInfo.setNewstype(titleInfo.getType());
                        baiDuAdStatisticsInfo.setUrl("null");
                        baiDuAdStatisticsInfo.setPosition(AppState.imei);
                        baiDuAdStatisticsInfo.setAdpgnum(pageNum + "");
                        feedAdHelper.insertAds(newsData, loadType == 0, baiDuAdStatisticsInfo);
                        AdTopNewsManager.getInstance(context).removeTopVirtualNews(newsData);
                    }

                    // The breakfast card is added only on a full refresh of "toutiao" with the
                    // "sound_news" preference on. The hot-word card is added on full refreshes of
                    // "toutiao" or "weikandian". Both go into the batch only.
                    if (PreferenceUtils.get(context, "sound_news", false) && "toutiao".equals(titleInfo.getType()) && loadType == 0) {
                        addBreakfastCard(newsData);
                    }

                    if (loadType == 0 && ("toutiao".equals(titleInfo.getType()) || "weikandian".equals(titleInfo.getType()))) {
                        addHotWordCard(newsData);
                    }

                    if ("toutiao".equals(titleInfo.getType())) {
                        InterestEntryManager.getInstance().maybeInsertEntry(loadType, newsData);
                    }


                }

                // setDataHandled is called only on this processed branch, whether or not the batch
                // had items. The retry branch returns false without it.
                setDataHandled(true);
                return true;
            }

            return false;

        }

        /**
         * A pending retry hands over to a fresh subscriber that keeps the spent retry count, and
         * the view hears nothing from this one. Without a retry, the view gets the empty callback
         * for a missing or empty batch, or the success callback followed by onNewsLoaded.
         */
        @Override
        public void onCompleted() {
            if (needsRetry) {
                RetryDataSubscriber newSubscriber = new RetryDataSubscriber(columnType, loadType);
                newSubscriber.retryCount = retryCount;
                fetchWithKey(newSubscriber);
            } else if (newsData == null || newsData.isEmpty()) {
                //重试之后的完成回调
                if (loadType == 1) {
                    view.onPullRefreshEmpty();
                } else if (loadType == 0) {
                    view.onRefreshEmpty();
                } else if (loadType == 2) {
                    view.onLoadMoreEmpty();
                }
            } else {
                if (loadType == 1) {
                    view.onPullRefreshSuccess(newsData);
                } else if (loadType == 0) {
                    view.onRefreshSuccess(newsData);
                } else if (loadType == 2) {
                    view.onLoadMoreSuccess(newsData);
                }
                view.onNewsLoaded(newsData);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors go to the error callback for the load type, including the one raised by
            // fetchWithKey when the fetched key is empty.
            if (loadType == 1) {
                view.onPullRefreshError();
            } else if (loadType == 0) {
                view.onRefreshError();
            } else if (loadType == 2) {
                view.onLoadMoreError();
            }
        }

        @Override
        public boolean processResult(InformationEntity entity) {
            return processEntity(entity);
        }
    }
}
