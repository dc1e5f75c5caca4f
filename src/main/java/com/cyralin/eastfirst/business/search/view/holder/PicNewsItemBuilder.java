package com.cyralin.eastfirst.business.search.view.holder;

import android.view.View;

import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;

/** Search result row of a video gallery: first image and the picture count. */
public class PicNewsItemBuilder {

    public static View build(NewsSearchInfo.NewsData data, View view, NewsSearchInfo.NewsData item) {
        return SingleImageItemBuilder.bind(view, item, null, 1, item.getPicnums());
    }
}
