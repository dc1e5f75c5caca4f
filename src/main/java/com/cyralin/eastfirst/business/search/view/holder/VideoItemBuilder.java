/*
 * Builds a video result row with one image and the play time as the source-line suffix; the short
 * build uses list style 1 and no highlighting.
 */
package com.cyralin.eastfirst.business.search.view.holder;

import android.view.View;
import android.view.ViewGroup;

import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;

import java.util.List;
import java.util.Locale;

/** Search result row of a video: thumbnail and play time (videoalltime in ms). */
public class VideoItemBuilder {

    public static View build(NewsSearchInfo.NewsData data, View view, ViewGroup parent) {
        return build(data, view, parent, 1, null);
    }

    public static View build(NewsSearchInfo.NewsData data, View view, ViewGroup parent, int listStyle, List<String> splitWords) {
        // Milliseconds are truncated to whole seconds, and minutes are not capped at 60. For
        // example, 3725000 ms gives 3725 s, shown as "62:05".
        long seconds = data.getVideoalltime() / 1000;
        String time = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        return SingleImageItemBuilder.bind(view, data, splitWords, 1, time);
    }
}
