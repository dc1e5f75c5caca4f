package com.adfeed.list.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/** Stand-in for the news-list ad SDK: has no ads, so the list is left as it is. */
public class FeedAdHelperImpl implements FeedAdHelper {
    public FeedAdHelperImpl(Context context) {
    }

    @Override
    public void loadAds() {
    }

    @Override
    public void insertAds(List<NewsEntity> news, boolean refresh, BaiDuAdStatisticsInfo info) {
    }
}
