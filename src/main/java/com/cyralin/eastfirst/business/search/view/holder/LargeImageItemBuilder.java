package com.cyralin.eastfirst.business.search.view.holder;

import android.app.Activity;
import android.view.View;

import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;

import java.util.List;

/** Search result row for news with three or more images. */
public class LargeImageItemBuilder {

    public static View build(Activity activity, int listStyle, NewsSearchInfo.NewsData data, View view, List<String> splitWords) {
        return SingleImageItemBuilder.bind(view, data, splitWords, 3, null);
    }
}
