/*
 * Splits the list screen from its presenter. The presenter pushes results and load states into
 * NewsStreamView, and the view calls the five presenter methods for setup, first data, refresh,
 * load more and forced refresh.
 */
package com.cyralin.eastfirst.business.newsstream.presenter.core;

import com.cyralin.eastfirst.common.domain.model.AoYunModelInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * Contract between a channel's news list screen (NewsFragment) and its presenter.
 */
public interface NewsStreamContract {

    interface NewsStreamView {
        void setPresenter(Object presenter);

        void showNotify(String msg);

        /** Ends a refresh (stops the pull header) and shows msg. */
        void onRefreshFailed(String toastMsg);

        void onNoNetwork();

        void onLoadError(boolean networkErr);

        void onDataLoaded(List<NewsEntity> newsEntityList);

        void onAdapterChanged();

        void onAdapterRefresh();

        void onMoreDataLoaded(List<NewsEntity> newsList);

        void onItemsChanged();

        void onItemsUpdated();

        /**
         * hasNews and hasAdapter let the presenter ask about the screen's state. NewsListPresenter
         * uses hasAdapter to hold data back until the list exists.
         */
        boolean hasNews();

        void onRefreshData(List<NewsEntity> newsEntityList);

        void onDataRefreshed(List<NewsEntity> newsEntityList);

        void setLoadMoreEnabled(boolean enabled);

        boolean hasAdapter();

        void finishLoadMore();

        void reload();

        void triggerRefresh();

        void onAoYunInfo(AoYunModelInfo aoYunModelInfo);
    }

    interface NewsStreamPresenter {
        void attach();

        void initData();

        void refreshNews();

        void loadMore();

        /**
         * When clear is true, the presenter drops its shown list before loading.
         */
        void requestRefresh(boolean clear);
    }
}
