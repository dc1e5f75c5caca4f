/*
 * Turns the shared feed loader's callbacks into NewsStreamView updates for one channel. Startup
 * runs attach, then initData, which asks the loader for the cache. updateFromCache then either
 * parks the cached list in pending or marks a first refresh as owed. deliverPending hands the list
 * over only once the view reports an adapter, and starts the owed refresh only while the page is
 * visible, so it is retried from the visibility hooks. Network loads use a load type of 0, 1 or 2
 * and pick a request path from the channel's column type.
 */
package com.cyralin.eastfirst.business.newsstream.presenter.core.impl;

import android.app.Activity;

import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.newsstream.data.cache.NewsCache;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.presenter.FeedPresenterBase;
import com.cyralin.eastfirst.business.newsstream.presenter.core.NewsStreamContract;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * NewsFragment's presenter: drives the tree's feed loader (see FeedPresenterBase) and turns its
 * results into the fragment's NewsStreamView calls. Load more appends.
 */
public class NewsListPresenter extends FeedPresenterBase implements NewsStreamContract.NewsStreamPresenter {
    private final NewsStreamContract.NewsStreamView view;
    /**
     * Cached news held until the view has an adapter; set back to null once delivered.
     */
    private List<NewsEntity> pending;
    /** Nothing was cached: the first refresh waits until the list exists and is on screen. */
    private boolean loadPending;
    /**
     * Set by onVisible and setUserVisible. It gates only the owed first refresh, not the delivery
     * of cached news.
     */
    private boolean visible;

    public NewsListPresenter(Activity activity, TitleInfo titleInfo, NewsStreamContract.NewsStreamView view) {
        super(activity, titleInfo);
        this.view = view;
    }

    @Override
    public void attach() {
        view.setPresenter(this);
        loader.init();
    }

    @Override
    public void initData() {
        loader.loadFromCache(false);
    }

    @Override
    public void refreshNews() {
        // Uses 0 when nothing is shown yet and 1 otherwise; loadMore uses 2.
        load(shown.isEmpty() ? 0 : 1);
    }

    @Override
    public void loadMore() {
        load(2);
    }

    @Override
    public void requestRefresh(boolean clear) {
        if (clear) {
            shown.clear();
        }
        load(0);
    }

    private void load(int loadType) {
        // With no network, the view gets the no-network state, the refresh is ended with the
        // not-connected message, and any load more is finished, so no spinner is left running.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            view.onNoNetwork();
            view.onRefreshFailed(activity.getString(R.string.net_not_connect));
            view.finishLoadMore();
            return;
        }
        int columnType = channel.getColumntype();
        // Paging state is set before the ad and news requests below are made.
        loader.updatePagingState(columnType, loadType);
        // Load more passes an empty key to the ad request, and the other loads pass null.
        loader.requestAdList(loadType == 2 ? "" : null);
        // Column type 1 uses fetchNewsList unless the channel type is meinv. All other channels,
        // including a column type 1 channel of type meinv, go through fetchNewsByKey.
        if (columnType == 1 && !"meinv".equals(channel.getType())) {
            loader.fetchNewsList(loadType);
        } else {
            loader.fetchNewsByKey(loadType);
        }
    }

    public void loadNews(String endKey) {
        loader.requestAdList(endKey);
    }

    public void clearCache() {
        shown.clear();
        loader.reset();
        // Deletes this channel type's file in the newsinfo folder, using NewsCache's dir/type
        // layout.
        new NewsCache().clearNewsInfo(activity, "newsinfo", channel.getType());
    }

    public void onVisible() {
        visible = true;
        deliverPending();
    }

    /**
     * Only retries delivery and leaves visible unchanged.
     */
    public void refreshOnShow() {
        deliverPending();
    }

    public void setUserVisible(boolean visible) {
        this.visible = visible;
        deliverPending();
    }

    /**
     * Returns early until the view has an adapter, keeping pending and loadPending for a later
     * call. Load more is enabled together with the cached list.
     */
    private void deliverPending() {
        if (!view.hasAdapter()) {
            return;
        }
        if (pending != null) {
            view.onDataLoaded(pending);
            view.setLoadMoreEnabled(true);
            pending = null;
        }
        // loadPending is cleared before triggerRefresh, so a repeated visibility callback does not
        // start a second refresh.
        if (loadPending && visible) {
            loadPending = false;
            view.triggerRefresh();
        }
    }

    /**
     * Tells the server which item the reader closed and why.
     */
    public void reportDelete(int position, NewsEntity entity, String type, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("url", entity.getUrl());
        params.put("type", type);
        params.put("idx", String.valueOf(position));
        // A null reason is sent as an empty string. The reply and any failure are ignored.
        params.put("reason", reason == null ? "" : reason);
        params.put("ime", DeviceUtils.getImei(activity));
        ApiServiceFactory.create(NewsApiService.class).postForm(ApiUrls.newsCloseUrl, params)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    public void onNewsRemoved(NewsEntity entity) {
        // Removes the item from both the presenter's list and the loader's, then asks the loader
        // to cache its list after the removal.
        shown.remove(entity);
        loader.removeNews(entity);
        loader.cacheNewsList();
    }

    @Override
    public void updateFromCache(boolean fromRetry, InformationEntity cached) {
        // takeCached fills shown. pending gets a copy, so later changes to shown do not alter what
        // the view receives.
        if (takeCached(cached)) {
            pending = new ArrayList<>(shown);
        } else {
            loadPending = true;
        }
        deliverPending();
    }

    @Override
    protected void refreshed(List<NewsEntity> news) {
        // Stores the refresh time in epoch milliseconds under a key of channel_refresh_time
        // followed by the channel type.
        PreferenceUtils.put(activity, "channel_refresh_time" + channel.getType(), System.currentTimeMillis());
        // A copy is handed over, so the view and shown never share one list.
        view.onDataRefreshed(new ArrayList<>(shown));
        view.setLoadMoreEnabled(true);
        // Used to end the pull header even on success, with the batch size as the message; a batch
        // of 8 news gives the count 8.
        view.onRefreshFailed(activity.getString(R.string.news_refresh_count, news.size()));
    }

    @Override
    public void onRefreshEmpty() {
        view.onRefreshFailed(activity.getString(R.string.news_refresh_none));
    }

    @Override
    public void onRefreshError() {
        // onLoadError gets true only when the view holds no news, so a filled list gets just the
        // message.
        view.onLoadError(!view.hasNews());
        view.onRefreshFailed(activity.getString(R.string.news_refresh_error));
    }

    @Override
    public void onLoadMoreSuccess(List<NewsEntity> news) {
        // New items go to the end of shown, and the view gets a copy of only the new batch.
        shown.addAll(news);
        view.onMoreDataLoaded(new ArrayList<>(news));
        view.finishLoadMore();
    }

    @Override
    public void onLoadMoreEmpty() {
        view.finishLoadMore();
        // An empty page turns load more off, and refreshed turns it back on.
        view.setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadMoreError() {
        view.finishLoadMore();
    }

    @Override
    public void onNewsLoaded(List<NewsEntity> news) {
        // Tells the view its items changed, without passing the news list.
        view.onItemsChanged();
    }
}
