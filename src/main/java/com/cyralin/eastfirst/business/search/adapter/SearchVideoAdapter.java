/*
 * Adapter for video search result rows. setData swaps in a new list and split words and redraws;
 * each row's view is built by VideoItemBuilder. A tap copies the row's fields into a TopNewsInfo
 * and opens the video page with the row position and a "search" source tag.
 */
package com.cyralin.eastfirst.business.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.view.holder.VideoItemBuilder;
import com.cyralin.eastfirst.utils.NewsNavigator;

import java.util.ArrayList;
import java.util.List;

/** Video search results; a tap plays the video on its detail page. */
public class SearchVideoAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Starts empty so getCount works before the first setData. Afterwards it must stay non-null,
     * because getCount reads its size.
     */
    private List<NewsSearchInfo.NewsData> videos = new ArrayList<>();
    private List<String> splitWords;

    public SearchVideoAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<NewsSearchInfo.NewsData> videos, List<String> splitWords) {
        // The caller's list is kept by reference, so later changes to it appear on the next
        // redraw.
        this.videos = videos;
        this.splitWords = splitWords;
        notifyDataSetChanged();
    }

    /** Redraws every row after a settings change (theme, text size, channels). */
    public void resetState() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final NewsSearchInfo.NewsData data = videos.get(position);
        // The recycled view is passed in for reuse, with the search split words, so the builder
        // can mark matched terms.
        view = VideoItemBuilder.build(data, view, parent, 1, splitWords);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these eight fields are copied; every other TopNewsInfo field keeps its
                // default.
                TopNewsInfo info = new TopNewsInfo();
                info.setUrl(data.getUrl());
                info.setTopic(data.getTitle());
                info.setType(data.getType());
                info.setSource(data.getSource());
                info.setVideo_link(data.getVideo_link());
                info.setVideonews(data.getVideonews());
                info.setVideoalltime(data.getVideoalltime());
                info.setPreload(data.getPreload());
                // The position goes as a string, e.g. row 3 sends "3".
                NewsNavigator.openVideo(activity, info, position + "", info.getType(), "search");
            }
        });
        return view;
    }
}
