package com.ad.sdk.feed;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/** Stand-in for the video feed ad SDK: loads no ads (null = no fill). */
public class FeedAdLoaderImpl implements FeedAdLoader {
    public FeedAdLoaderImpl(Context context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void preload() {
    }

    @Override
    public NewsEntity loadAd(BaiDuAdStatisticsInfo info) {
        return null;
    }
}
