/*
 * Builds the main pager's search page once in initData: a search box in the title bar and a
 * hot-word list over the content area. The hot words are then fetched. The go button or a tapped
 * word opens NewsSearchActivity with that keyword. hotWords backs the adapter and is replaced on
 * each fetch. Text and background colours read AppState.nightMode when rows are bound or
 * applyTheme runs.
 */
package com.cyralin.eastfirst.business.search.view.pager;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.search.data.HotkeyWordsInfo;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchActivity;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Search page of the main pager: a search box over the hot words (ApiUrls.hotWordsNowUrl).
 * A search or a tapped hot word opens NewsSearchActivity.
 */
public class SearchView extends com.cyralin.eastfirst.common.view.widget.BasePager {
    private EditText searchText;
    private ListView hotList;
    /**
     * Backing list of hotAdapter, changed in place so the adapter sees it after
     * notifyDataSetChanged; taps index it directly.
     */
    private final List<String> hotWords = new ArrayList<>();
    private ArrayAdapter<String> hotAdapter;

    public SearchView(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        super.initData();
        // Later initData calls still run super.initData but return here. This avoids re-inflating
        // the title, adding a second list or fetching again.
        if (hotAdapter != null) {
            return;
        }
        // With attachToRoot true, the returned view is rl_title itself, so the lookups below
        // search the whole title bar.
        View title = LayoutInflater.from(mActivity).inflate(R.layout.view_search_pager_title, rl_title, true);
        searchText = (EditText) title.findViewById(R.id.et_search_keyword);
        title.findViewById(R.id.tv_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch(searchText.getText().toString().trim());
            }
        });
        hotList = new ListView(mActivity);
        // Reuses the default one-line text row and only recolours its text for the night mode flag
        // each time a row is bound.
        hotAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, hotWords) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(AppState.nightMode ? AppContextHolder.getColor(R.color.font_list_item_title_night) : Color.BLACK);
                return view;
            }
        };
        hotList.setAdapter(hotAdapter);
        hotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter draws, so the opened word matches
                // the tapped row.
                openSearch(hotWords.get(position));
            }
        });
        fl_content.addView(hotList);
        // applyTheme runs after hotList exists because it does nothing while hotList is null.
        applyTheme();
        refreshData();
    }

    /**
     * An empty keyword only shows a toast. Otherwise NewsSearchActivity gets the keyword as "key",
     * and "from" is set to 1 for this page.
     */
    private void openSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            AppContextHolder.showToast(mActivity.getString(R.string.search_keyword_empty));
            return;
        }
        Intent intent = new Intent(mActivity, NewsSearchActivity.class);
        intent.putExtra("key", keyword);
        intent.putExtra("from", 1);
        intent.putExtra("type", 0);
        mActivity.startActivity(intent);
    }

    /**
     * Needs initData to have created hotAdapter, because onNext notifies it. The request runs on
     * the io scheduler and results arrive on the main thread, so list updates happen on the UI
     * thread. Errors are dropped, and the list keeps its previous words.
     */
    public void refreshData() {
        ApiServiceFactory.create(NewsApiService.class).fetchHotkeyWords(ApiUrls.hotWordsNowUrl)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HotkeyWordsInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HotkeyWordsInfo info) {
                        // The contents are replaced rather than appended, so repeated refreshes
                        // never duplicate words.
                        hotWords.clear();
                        hotWords.addAll(info.getData());
                        hotAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Does nothing before initData. Afterwards it sets the list background for the current mode
     * and notifies the adapter, so visible rows recolour their text.
     */
    public void applyTheme() {
        if (hotList != null) {
            hotList.setBackgroundColor(AppState.nightMode ? Color.parseColor("#212121") : Color.WHITE);
            hotAdapter.notifyDataSetChanged();
        }
    }
}
