package com.cyralin.eastfirst.business.newsdetail.view.adapter;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/** Where AdPresenter puts the ads of an article page: the middle slot and the bottom slot. */
public interface NewsDetailViewAdapter {
    void showMiddleAd(NewsEntity ad);

    void showBottomAd(NewsEntity ad);
}
