package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;

/** Heading above the ad and hot news of the author article list, shown once either came. */
public class NewsDetailAdHeaderView extends NewsDetailRecommendView {

    public NewsDetailAdHeaderView(Context context) {
        super(context);
    }

    public void showWithHotNews() {
        onListLoaded();
    }

    public void showWithoutHotNews() {
        onAdLoaded();
    }
}
