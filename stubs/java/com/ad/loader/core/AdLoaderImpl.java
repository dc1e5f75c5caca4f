package com.ad.loader.core;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/** Stand-in for the detail-page ad SDK: loads no ads (null = no fill). */
public class AdLoaderImpl implements AdLoader {
    public AdLoaderImpl(Context context) {
    }

    @Override
    public NewsEntity requestAd(BaiDuAdStatisticsInfo info) {
        return null;
    }
}
