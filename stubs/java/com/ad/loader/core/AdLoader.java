package com.ad.loader.core;

import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/** Stand-in for the detail-page ad SDK's loader. */
public interface AdLoader {
    NewsEntity requestAd(BaiDuAdStatisticsInfo info);
}
