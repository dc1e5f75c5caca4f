/*
 * Builds a result row showing at most three images by delegating to SingleImageItemBuilder.bind
 * with no source suffix; listStyle does not affect the row.
 */
package com.cyralin.eastfirst.business.search.view.holder;

import android.view.View;

import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;

import java.util.List;

/** Search result row with up to three images. */
public class MultiImageItemBuilder {

    public static View build(int listStyle, NewsSearchInfo.NewsData data, View view, List<String> splitWords) {
        return SingleImageItemBuilder.bind(view, data, splitWords, 3, null);
    }
}
