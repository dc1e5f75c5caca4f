/*
 * Shows a list of hot news entries under the detail content. The view keeps one list that it
 * shares with a NewsDetailAdapter. setNews replaces that list's contents in place, notifies both
 * the adapter and the LinearLayoutListView, and then reveals the content area. onNightModeChanged
 * picks the day or night colors for the header, divider and backgrounds from its style argument.
 * Both night-mode methods then refresh the adapter and the list so the rows redraw. The adapter
 * handles item clicks with the listener given to setTopNewsAdapterOnItemClickListener.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsDetailAdapter;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.ItemClickListener;
import com.cyralin.eastfirst.common.view.widget.LinearLayoutListView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailHotNewsView extends LinearLayout {

    private LinearLayoutListView topNewsListView;
    private NewsDetailAdapter adapter;
    /**
     * The adapter gets this same instance in init, so the list is only ever changed in place;
     * assigning a new list would leave the adapter on the old one.
     */
    private List<NewsEntity> newsList;
    private Context context;
    private View gapView;
    private View topSplitView;
    private View hotTagView;
    private LinearLayout hotContentLayout;
    private View titleContentLayout;
    private TextView hotNewsText;

    public NewsDetailHotNewsView(Context context) {
        super(context);
        // Created before init runs, so the adapter built there receives this list.
        newsList = new ArrayList<>();
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        inflate(this.context, R.layout.view_new_detail_hot_news, this);
        topNewsListView = (LinearLayoutListView) findViewById(R.id.topNewslistView);
        adapter = new NewsDetailAdapter(this.context, newsList);
        topNewsListView.setAdapter(adapter);
        hotContentLayout = (LinearLayout) findViewById(R.id.hotContent);
        gapView = findViewById(R.id.gap);
        topSplitView = findViewById(R.id.top_split);
        hotTagView = findViewById(R.id.hottag);
        hotNewsText = (TextView) findViewById(R.id.tv_hotnews);
        titleContentLayout = findViewById(R.id.hotTitleContent);
    }

    public void setNews(List<NewsEntity> newsEntities) {
        // Clearing and refilling keeps the instance the adapter holds; a null argument makes
        // addAll throw after the list has already been cleared.
        newsList.clear();
        newsList.addAll(newsEntities);
        adapter.notifyDataSetChanged();
        // The custom list view is notified on its own, with the adapter, after the adapter's own
        // notification.
        topNewsListView.notifyDataSetChanged(adapter);
        // Made visible on every call, even for an empty list; nothing in this class hides it
        // again.
        hotContentLayout.setVisibility(VISIBLE);
    }

    public void onNightModeChanged(int style) {
        // Style 0 selects the night colors and any other value selects the day colors.
        if (style == 0) {
            gapView.setBackgroundColor(AppContextHolder.getColor(R.color.night_line));
            topSplitView.setBackgroundColor(AppContextHolder.getColor(R.color.main_red_night));
            hotTagView.setBackgroundColor(AppContextHolder.getColor(R.color.blue_night));
            hotContentLayout.setBackgroundColor(AppContextHolder.getColor(R.color.main_red_night));
            titleContentLayout.setBackgroundColor(AppContextHolder.getColor(R.color.main_red_night));
            hotNewsText.setTextColor(AppContextHolder.getColor(R.color.ranks_top_button_text_unselected_night));
        } else {
            gapView.setBackgroundColor(AppContextHolder.getColor(R.color.day_line));
            topSplitView.setBackgroundColor(AppContextHolder.getColor(R.color.color_f4f4f4));
            hotTagView.setBackgroundColor(AppContextHolder.getColor(R.color.main_red_day));
            hotNewsText.setTextColor(AppContextHolder.getColor(R.color.main_red_day));
            hotContentLayout.setBackgroundColor(AppContextHolder.getColor(R.color.bg_news));
            titleContentLayout.setBackgroundColor(AppContextHolder.getColor(R.color.bg_news));
        }
        // The adapter is created in init, so this check only matters if init has not run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            topNewsListView.updateNightView();
        }
    }

    public void updateNightMode() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            topNewsListView.updateNightView();
        }
    }

    public void setTopNewsAdapterOnItemClickListener(ItemClickListener listener) {
        adapter.setClickListener(listener);
    }

    /**
     * Unlike setNews, this notifies only the adapter and not topNewsListView.
     */
    public void refreshNews() {
        adapter.notifyDataSetChanged();
    }
}
