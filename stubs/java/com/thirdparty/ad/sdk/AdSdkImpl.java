package com.thirdparty.ad.sdk;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the third-party (Baidu) ad SDK: fetches no ads (empty list). */
public class AdSdkImpl implements AdSdk {
    public AdSdkImpl(Context context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void start() {
    }

    @Override
    public List<NewsEntity> fetchAds(BaiDuAdStatisticsInfo info) {
        return new ArrayList<>();
    }
}
