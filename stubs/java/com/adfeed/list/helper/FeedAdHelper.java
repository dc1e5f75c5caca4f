package com.adfeed.list.helper;

import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/** Stand-in for the news-list ad SDK helper. */
public interface FeedAdHelper {
    void loadAds();

    void insertAds(List<NewsEntity> news, boolean refresh, BaiDuAdStatisticsInfo info);
}
