/*
 * A heading text view that starts gone and becomes visible when either the list or an ad arrives.
 * updateNightMode reads the global night flag each time, so it must be called again after that
 * flag changes for the colors to follow.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastnews.R;

/** "Related reading" heading above the hot news: shown once the hot news (or only an ad) came. */
public class NewsDetailRecommendView extends TextView {

    public NewsDetailRecommendView(Context context) {
        super(context);
        setText(R.string.detail_recommend);
        setPadding(24, 24, 24, 12);
        setVisibility(GONE);
        updateNightMode();
    }

    public void onListLoaded() {
        setVisibility(VISIBLE);
    }

    public void onAdLoaded() {
        setVisibility(VISIBLE);
    }

    /**
     * Night mode uses the night background resource, and day mode leaves the background
     * transparent.
     */
    public void updateNightMode() {
        setTextColor(AppState.nightMode ? Color.parseColor("#999999") : Color.parseColor("#333333"));
        setBackgroundColor(AppState.nightMode ? getResources().getColor(R.color.bg_news_night) : Color.TRANSPARENT);
    }
}
