package com.ad.sdk.feed;

import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/** Stand-in for the video feed ad SDK's loader. */
public interface FeedAdLoader {
    void init();

    void preload();

    NewsEntity loadAd(BaiDuAdStatisticsInfo info);
}
