/*
 * Defines the contract for loading one channel's news list, with paging tracked through a start
 * key and page number, fetching by load type or by key, ad requests and reporting, and a cache
 * that can be saved and restored.
 */
package com.cyralin.eastfirst.business.newsstream.interactor;

import com.cyralin.eastfirst.common.domain.interactor.base.ChannelInteractorBase;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * The loading steps of one channel's feed (NewsListPresenterImpl), on top of
 * ChannelInteractorBase's contract.
 */
public interface NewsStreamLoader extends ChannelInteractorBase{
    void init();

    String getStartKey();

    void setStartKey(String startKey);

    void reset();

    int getPageNum();

    void requestAdList(String endKey);

    void updatePagingState(int columnType, int loadType);

    void fetchNewsList(int loadType);

    void fetchNewsByKey(int loadType);

    void removeNews(NewsEntity newsEntity);

    void cacheNewsList();

    /**
     * The flag tells the implementation whether this cache load was started by a retry.
     */
    void loadFromCache(boolean invokeFromRetry);

    void reportAdStatistic(String eventType, NewsEntity newsEntity);
}
