/*
 * Static helpers the row layouts share to bind a NewsEntity. They set the title colour from read
 * state and night mode, the time and source text, the comment and read counts, and the source
 * row's visibility from titledisplay. A second group counts clicks per titledisplay in
 * preferences. Several methods only forward: bindTitle to bindTopic, bindCommentAndRead to
 * bindCounts, and onItemClick, bind(Context, String), recordClickedTitle and recordTitleDisplay to
 * recordTitleClick.
 */
package com.cyralin.eastfirst.business.newsstream.view.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.utils.cache.CacheUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastnews.R;

/**
 * Binds the shared parts of a news row (title colour, time, counts) and records clicks per title
 * style ("titledisplay", a number whose non-zero value marks an account article).
 */
public class NewsViewBinder {

    /**
     * The title's colour: read (its url in "news_ids_cache", where a tap stores it) or unread. The
     * rows set the text themselves.
     */
    public static void bindTopic(TextView topicView, NewsEntity news) {
        // All read urls come back as one string, empty by default, and are matched by substring.
        String readIds = CacheUtils.getString(topicView.getContext(), "news_ids_cache", "");
        // An item without a url always gets an unread colour.
        boolean read = !TextUtils.isEmpty(news.getUrl()) && readIds.contains(news.getUrl());
        // Four colours in total: read or unread, each in the day or night theme.
        topicView.setTextColor(ResourceUtils.getColor(read ? (AppState.nightMode ? R.color.item_selected_night : R.color.item_selected)
                : (AppState.nightMode ? R.color.night_tv_topic : R.color.font_list_item_title_day)));
    }

    public static void bindTitle(TextView titleView, NewsEntity news) {
        bindTopic(titleView, news);
    }

    public static void bindTime(NewsEntity news, LinearLayout timeLayout, TitleInfo titleInfo, TextView timeView) {
        // Visibility is set first, then the date text; timeView may be null.
        bindTime(news, timeLayout, titleInfo);
        if (timeView != null) {
            timeView.setText(news.getDate());
        }
    }

    public static void bindTime(NewsEntity news, LinearLayout timeLayout, TitleInfo titleInfo) {
        if (timeLayout != null) {
            // titleInfo is unused, and a null or empty date hides the whole time layout.
            timeLayout.setVisibility(TextUtils.isEmpty(news.getDate()) ? View.GONE : View.VISIBLE);
        }
    }

    public static void bindTimeWithSource(NewsEntity news, LinearLayout timeLayout, TitleInfo titleInfo, TextView timeView) {
        bindTime(news, timeLayout, titleInfo, timeView);
        // Runs after bindTime has set the date, then puts the source in front with two spaces:
        // source "A" and date "B" give "A  B".
        if (timeView != null && !TextUtils.isEmpty(news.getSource())) {
            timeView.setText(news.getSource() + "  " + timeView.getText());
        }
    }

    public static void bindCounts(NewsEntity news, TextView commentView, TextView readView) {
        // The text is set even when the view is hidden; 12 comments give "12评".
        commentView.setVisibility(news.getComment_count() > 0 ? View.VISIBLE : View.GONE);
        commentView.setText(news.getComment_count() + "评");
        // urlpv is shown as given, e.g. "300" gives "300阅". An empty value hides the view.
        readView.setVisibility(TextUtils.isEmpty(news.getUrlpv()) ? View.GONE : View.VISIBLE);
        readView.setText(news.getUrlpv() + "阅");
    }

    public static void bindCommentAndRead(NewsEntity news, TextView commentView, TextView readView) {
        bindCounts(news, commentView, readView);
    }

    /**
     * Shows the source row only for account articles. Throws NumberFormatException for a
     * titledisplay that is not a number.
     */
    public static void bind(NewsEntity news, View sourceLayout) {
        // Visible exactly when getEastFlag returns 1.
        sourceLayout.setVisibility(getEastFlag(news.getTitledisplay()) == 1 ? View.VISIBLE : View.GONE);
    }

    public static int getEastFlag(String titleDisplay) {
        // Trims before parsing: " 2 " gives 1, "0" gives 0, and null or empty gives 0 without
        // parsing.
        return !TextUtils.isEmpty(titleDisplay) && Integer.parseInt(titleDisplay.trim()) != 0 ? 1 : 0;
    }

    /** Counts a click on a row of the given title style. */
    public static void recordTitleClick(Context context, String titleDisplay) {
        // Clicks without a title style are not counted.
        if (TextUtils.isEmpty(titleDisplay)) {
            return;
        }
        String key = "title_display_click_" + titleDisplay;
        // Reads the count with default 0, then stores it plus one. For style "3" the key is
        // "title_display_click_3", and its first click stores 1.
        PreferenceUtils.put(context, key, PreferenceUtils.get(context, key, 0) + 1);
    }

    public static void onItemClick(Context context, String titleDisplay) {
        recordTitleClick(context, titleDisplay);
    }

    public static void bind(Context context, String titleDisplay) {
        recordTitleClick(context, titleDisplay);
    }

    public static void recordClickedTitle(Context context, String titleDisplay) {
        recordTitleClick(context, titleDisplay);
    }

    public static void recordTitleDisplay(Context context, String titleDisplay) {
        recordTitleClick(context, titleDisplay);
    }
}
