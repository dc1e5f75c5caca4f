/*
 * Presenter-to-list hooks for refresh outcomes, error kinds, paging, prepended or replaced data,
 * and an end-of-data signal.
 */
package com.cyralin.eastfirst.business.video.view.fragement;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/** What VideoListPresenterImpl reports to VideoFragment. */
public interface RefreshCallback {
    void refresh();

    void onRefreshSuccess(List<NewsEntity> data);

    void onRefreshFailed();

    void onRefreshRest();

    void onNewDataPrepended(List<NewsEntity> data);

    void onNetworkError();

    void onRestError();

    void onDataReplaced(List<NewsEntity> data);

    void onNoMoreData();

    void onLoadingStart();

    void onLoadMore(List<NewsEntity> data);

    /**
     * Lets the presenter ask whether the list already shows items.
     */
    boolean hasData();
}
