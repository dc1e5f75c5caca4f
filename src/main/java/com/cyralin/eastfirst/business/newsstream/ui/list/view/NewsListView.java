/*
 * Callbacks for one feed's loads. There is a single cached result, then success, empty and error
 * outcomes for each of refresh, pull refresh and load more, plus a plain loaded notice.
 * NewsListPresenter overrides several of these names.
 */
package com.cyralin.eastfirst.business.newsstream.ui.list.view;

import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * Results of NewsListPresenterImpl's loads: refresh (replace), pull-down (insert on top) and
 * load more (append).
 */
public interface NewsListView {
    void updateFromCache(boolean fromRetry, InformationEntity cached);

    /**
     * Success callbacks carry the new batch only, not the whole list.
     */
    void onRefreshSuccess(List<NewsEntity> news);

    void onRefreshEmpty();

    void onRefreshError();

    void onPullRefreshSuccess(List<NewsEntity> news);

    void onPullRefreshEmpty();

    void onPullRefreshError();

    void onLoadMoreSuccess(List<NewsEntity> news);

    void onLoadMoreEmpty();

    void onLoadMoreError();

    void onNewsLoaded(List<NewsEntity> news);
}
