package com.cyralin.eastfirst.business.newsstream.presenter;

import android.app.Activity;

import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.list.presenter.NewsListPresenterImpl;
import com.cyralin.eastfirst.business.newsstream.manager.InformationSupWorker;
import com.cyralin.eastfirst.business.newsstream.ui.list.view.NewsListView;
import com.cyralin.eastfirst.business.newsstream.util.NewsEntityUtils;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the feed presenters share: they drive the tree's feed loader (NewsListPresenterImpl) for one
 * channel and keep the list shown. Refresh replaces the list, pull-down on a filled list puts the
 * new batch on top (after the sup-top news); the subclasses hand the results to their views.
 */
public abstract class FeedPresenterBase implements NewsListView {
    protected final Activity activity;
    protected final TitleInfo channel;
    protected final NewsListPresenterImpl loader;
    protected final List<NewsEntity> shown = new ArrayList<>();

    protected FeedPresenterBase(Activity activity, TitleInfo channel) {
        this.activity = activity;
        this.channel = channel;
        this.loader = new NewsListPresenterImpl(this, channel);
    }

    /** After a refresh (shown holds the new list): the list on screen and the refresh note. */
    protected abstract void refreshed(List<NewsEntity> news);

    /** Puts the cached news (if any) on the list; false when there is none. */
    protected boolean takeCached(InformationEntity cached) {
        if (cached == null || cached.getData() == null || cached.getData().isEmpty()) {
            return false;
        }
        shown.clear();
        shown.addAll(cached.getData());
        return true;
    }

    public void reportAction(String action, NewsEntity entity) {
        if (entity != null && "1".equals(entity.getIsadv())) {
            loader.reportAdStatistic(action, entity);
        }
    }

    @Override
    public void onRefreshSuccess(List<NewsEntity> news) {
        shown.clear();
        shown.addAll(news);
        refreshed(news);
    }

    @Override
    public void onPullRefreshSuccess(List<NewsEntity> news) {
        // As the loader does with its own list: the headline's sup-top news lead, the batch follows.
        List<NewsEntity> top = "toutiao".equals(channel.getType()) ? InformationSupWorker.getInstance().getNewsList() : null;
        List<NewsEntity> merged = NewsEntityUtils.mergeNewsList(new ArrayList<>(shown), top, NewsEntityUtils.getInsertIndex(shown));
        shown.clear();
        shown.addAll(merged);
        shown.addAll(NewsEntityUtils.getInsertIndex(shown), news);
        refreshed(news);
    }

    @Override
    public void onPullRefreshEmpty() {
        onRefreshEmpty();
    }

    @Override
    public void onPullRefreshError() {
        onRefreshError();
    }
}
