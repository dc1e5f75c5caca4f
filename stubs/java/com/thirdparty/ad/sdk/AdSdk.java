package com.thirdparty.ad.sdk;

import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/** Stand-in for the third-party (Baidu) ad SDK. */
public interface AdSdk {
    void init();

    void start();

    List<NewsEntity> fetchAds(BaiDuAdStatisticsInfo info);
}
