/*
 * Drives one sub-channel's feed through the inherited loader. init registers with the view and
 * starts the loader. loadData reads the cache, and refresh or loadMore fetch from the network. The
 * loader's results arrive in updateFromCache, refreshed and the onRefresh and onLoadMore
 * callbacks, which update the inherited shown list and hand the view copies or batches. Two flags
 * decide when refreshData is triggered: inited (set once a cache result has arrived) and
 * needRefresh (cleared by a successful refresh).
 */
package com.cyralin.eastfirst.business.newsstream.presenter.newslist.impl;

import android.app.Activity;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.presenter.FeedPresenterBase;
import com.cyralin.eastfirst.business.newsstream.presenter.newslist.NewsContract;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of one picture sub-channel: loads the sub-channel's feed through the tree's loader
 * (see FeedPresenterBase, keyed by the sub-channel id) and hands it to SecondChannelNewsView.
 */
public class NewsListPresenter extends FeedPresenterBase implements NewsContract.Presenter {
    private final NewsContract.NewsListView view;
    private boolean inited;
    private boolean needRefresh = true;
    private String name;

    /**
     * Rebuilds the TitleInfo with channelId as its first field and keeps the parent's name and
     * url. The base class and loader therefore see the sub-channel. The last argument, 1, is
     * passed as is.
     */
    public NewsListPresenter(Activity activity, TitleInfo titleInfo, NewsContract.NewsListView view, String channelId) {
        super(activity, new TitleInfo(channelId, titleInfo.getName(), titleInfo.getUrl(), 1));
        this.view = view;
    }

    public void init() {
        view.setPresenter(this);
        loader.init();
    }

    public void loadData(boolean fromRetry) {
        loader.loadFromCache(fromRetry);
    }

    public void refresh() {
        // Chooses the load type from the shown list: an empty list gives load(0), and a list of
        // ten items gives load(1). loadMore always uses 2.
        load(shown.isEmpty() ? 0 : 1);
    }

    public void loadMore() {
        load(2);
    }

    private void load(int loadType) {
        // Offline, no fetch is made. Instead the method closes both gestures: it ends a pull
        // refresh with the not-connected note and stops load more, whichever one started the call.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            view.showNoNetwork();
            view.onRefreshError(activity.getString(R.string.net_not_connect));
            view.stopLoadMore();
            return;
        }
        // Paging is updated with 0 and the same load type before the fetch starts.
        loader.updatePagingState(0, loadType);
        loader.fetchNewsByKey(loadType);
    }

    public void deleteNews(int position, NewsEntity news, String type, String reason) {
        // Only the entity is used; position, type and reason are ignored. shown is left unchanged
        // here, because onNewsRemoved drops the item from it.
        loader.removeNews(news);
    }

    public void onNewsRemoved(NewsEntity news) {
        shown.remove(news);
        // Caching runs after shown has changed, so it runs with the item already removed.
        loader.cacheNewsList();
    }

    public void onResume() {
        // Refreshes only if a cache result has arrived, no refresh has succeeded since, and
        // nothing is shown.
        if (inited && needRefresh && shown.isEmpty()) {
            view.refreshData();
        }
    }

    public void setCursor(String cursor) {
        loader.setStartKey(cursor);
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void reset() {
        // Clears the shown list before resetting the loader.
        shown.clear();
        loader.reset();
    }

    /** The sub-channel's name, shown in the refresh note. */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void updateFromCache(boolean fromRetry, InformationEntity cached) {
        // Set even when the cache is empty, so a later onResume may refresh.
        inited = true;
        if (takeCached(cached)) {
            // Hands the view a copy, so later edits to shown do not change the list the view was
            // given.
            view.showNewsListLoaded(new ArrayList<>(shown));
            view.setListPullLoadEnable(true);
        } else if (needRefresh) {
            // No usable cache: refresh only while no refresh has succeeded yet.
            view.refreshData();
        }
    }

    @Override
    protected void refreshed(List<NewsEntity> news) {
        // Cleared here, so an empty cache or onResume no longer triggers refreshData until
        // setNeedRefresh(true) is called.
        needRefresh = false;
        // Stores the time in milliseconds under a key per channel type: "channel_refresh_time-"
        // followed by channel.getType().
        PreferenceUtils.put(activity, "channel_refresh_time-" + channel.getType(), System.currentTimeMillis());
        view.showNewsListLoaded(new ArrayList<>(shown));
        view.setListPullLoadEnable(true);
        // The note is the sub-channel name, or nothing if setName was never called, followed by
        // the formatted count of news.size().
        view.onRefreshError((name == null ? "" : name) + activity.getString(R.string.news_refresh_count, news.size()));
    }

    @Override
    public void onRefreshEmpty() {
        view.onRefreshError(activity.getString(R.string.news_refresh_none));
    }

    @Override
    public void onRefreshError() {
        // With items already shown, the failure is reported without the no-network state.
        view.onLoadFailed(shown.isEmpty());
        view.onRefreshError(activity.getString(R.string.news_refresh_error));
    }

    @Override
    public void onLoadMoreSuccess(List<NewsEntity> news) {
        // The batch goes into shown first, and only the batch is passed on for the view to append.
        shown.addAll(news);
        view.appendNewsList(news);
        view.stopLoadMore();
    }

    @Override
    public void onLoadMoreEmpty() {
        view.stopLoadMore();
        // An empty page turns pull-to-load off. A later successful refresh or cached load turns it
        // back on.
        view.setListPullLoadEnable(false);
    }

    @Override
    public void onLoadMoreError() {
        view.stopLoadMore();
    }

    @Override
    public void onNewsLoaded(List<NewsEntity> news) {
        // Only notifies the view; the news list is not read.
        view.notifyListChanged();
    }
}
