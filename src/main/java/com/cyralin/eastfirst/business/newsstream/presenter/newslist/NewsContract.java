/*
 * Declares the two sides of a sub-channel list. Presenter is an empty marker type. NewsListView
 * lists every call a presenter makes to fill, replace or append the list, to end refreshes and
 * load-more, and to report network state.
 */
package com.cyralin.eastfirst.business.newsstream.presenter.newslist;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * Contract between a picture sub-channel's list (SecondChannelNewsView) and its presenter.
 */
public interface NewsContract {

    /**
     * NewsListPresenter implements this, and view.setPresenter receives it during init.
     */
    interface Presenter {
    }

    interface NewsListView {
        void setPresenter(Presenter presenter);

        void showNotifyText(String text);

        void refreshData();

        void showNoNetwork();

        /**
         * NewsListPresenter passes true only when it shows no items yet.
         */
        void onLoadFailed(boolean showNonetwork);

        void setNewsList(List<NewsEntity> newsList);

        void notifyListChanged();

        void notifyListUpdated();

        void appendNewsList(List<NewsEntity> newsList);

        void notifyItemsChanged();

        void notifyContentChanged();

        void replaceNewsList(List<NewsEntity> newsList);

        void showNewsListLoaded(List<NewsEntity> newsList);

        /** Ends a pull refresh and shows info. */
        void onRefreshError(String info);

        void setListPullLoadEnable(boolean enable);

        boolean hasAdapter();

        void stopLoadMore();
    }
}
