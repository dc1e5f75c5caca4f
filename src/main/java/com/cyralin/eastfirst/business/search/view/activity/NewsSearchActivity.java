/*
 * Shows search results for one keyword. The presenter runs each search and answers through
 * showSearchResult or showSearchError. The first page builds a fresh composite adapter, and each
 * later page is appended to that adapter. The last accepted keyword is kept in a field, so the
 * footer's load-more request and the video fragment both use it. The video tab's fragment is added
 * lazily and is updated on every later search. The presenter's resume, pause and web view teardown
 * follow the activity's own lifecycle.
 */
package com.cyralin.eastfirst.business.search.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.search.adapter.CompositeNewsSearchAdapter;
import com.cyralin.eastfirst.business.search.callback.SearchDataChangeListener;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.presenter.web.SearchWebContract;
import com.cyralin.eastfirst.business.search.view.fragment.VideoSearchFragment;
import com.cyralin.eastfirst.business.search.view.widget.SearchBannerHelper;
import com.cyralin.eastfirst.business.search.view.widget.SearchNoDataView;
import com.cyralin.eastfirst.business.search.webresult.SearchWebPresenter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

/**
 * Search results for extra "key": tab "all" lists the composite results (news, video, one-box,
 * related words; footer loads the next page), tab "video" the video search. Extra "from" tells the
 * results' channel head where the search was opened.
 */
public class NewsSearchActivity extends BaseActivity implements SearchWebContract.View {
    private SearchWebPresenter presenter;
    private CompositeNewsSearchAdapter adapter;
    private VideoSearchFragment videoFragment;
    private ListView resultList;
    private SearchNoDataView noDataView;
    private EditText searchText;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        resultList = (ListView) findViewById(R.id.lv_search_result);
        noDataView = (SearchNoDataView) findViewById(R.id.search_nodata_view);
        searchText = (EditText) findViewById(R.id.et_search_keyword);
        // The presenter gets this activity both as its view and through setActivity, and
        // loadChannels is issued before the first search below.
        presenter = new SearchWebPresenter(this, 0);
        presenter.setActivity(this);
        presenter.loadChannels();
        findViewById(R.id.tv_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchText.getText().toString().trim());
            }
        });
        findViewById(R.id.tv_tab_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoTab(false);
            }
        });
        findViewById(R.id.tv_tab_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoTab(true);
            }
        });
        // The extra may be absent; a null key is turned into an empty string, so search shows the
        // empty-keyword toast instead of calling the presenter.
        String key = getIntent().getStringExtra("key");
        searchText.setText(key);
        search(key == null ? "" : key);
    }

    /**
     * An empty keyword only shows a toast and leaves the previous keyword and results in place;
     * button input is trimmed first, so "   " counts as empty. The keyword is stored before the
     * presenter call so that later load-more requests reuse it.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            AppContextHolder.showToast(getString(R.string.search_keyword_empty));
            return;
        }
        this.keyword = keyword;
        presenter.search(false, keyword);
        // The fragment exists only after the video tab was opened once; until then it picks up the
        // stored keyword when showVideoTab creates it.
        if (videoFragment != null) {
            videoFragment.updateSearchContent(keyword);
        }
    }

    /**
     * Switches between the result list and the video container. The fragment is created only on
     * the first video tab visit after a keyword was accepted. If no search has succeeded yet, the
     * container stays empty, and a later visit after a search creates the fragment.
     */
    private void showVideoTab(boolean video) {
        resultList.setVisibility(video ? View.GONE : View.VISIBLE);
        findViewById(R.id.fl_video_search).setVisibility(video ? View.VISIBLE : View.GONE);
        if (video && videoFragment == null && keyword != null) {
            videoFragment = VideoSearchFragment.newInstance(keyword);
            videoFragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_video_search, videoFragment).commit();
        }
    }

    @Override
    public void showSearchResult(boolean isRefresh, NewsSearchInfo info) {
        // A null result is ignored and the current list stays as it is.
        if (info == null) {
            return;
        }
        // A refresh with an existing adapter is a load-more page: its news is appended, and the
        // no-data view and adapter stay unchanged. A refresh that arrives before any adapter
        // exists falls through and builds one like a first page.
        if (isRefresh && adapter != null) {
            adapter.appendNews(info.getNewsList());
            return;
        }
        // Only the news list decides whether the not-found view shows on a first page.
        if (info.getNewsList().isEmpty()) {
            noDataView.showNotFound();
        } else {
            noDataView.hide();
        }
        ChannelListManager channels = ChannelListManager.getInstance(this);
        // When "from" is absent it defaults to 0 (SearchView passes 1). A new adapter replaces the
        // old one on every first page, so a new search resets the list. The banner helper receives
        // the keyword current at this moment.
        adapter = new CompositeNewsSearchAdapter(this, info, getIntent().getIntExtra("from", 0), 1,
                channels.getSubscribedChannels(), channels.getUnsubscribedChannels(), new SearchBannerHelper(keyword));
        // The footer's load-more tap reaches this listener. It asks the presenter for the next
        // page with the stored keyword, and the answer comes back here with isRefresh true.
        adapter.setOnDataChangeListener(new SearchDataChangeListener() {
            @Override
            public void onDataChanged() {
                presenter.search(true, keyword);
            }
        });
        resultList.setAdapter(adapter);
    }

    @Override
    public void showSearchError(boolean isRefresh) {
        // First-page and load-more failures show the same toast and leave the list unchanged.
        AppContextHolder.showToast(getString(R.string.load_network_error_no_refresh));
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter's web view is released before the activity's own teardown runs.
        presenter.destroyWebView();
        super.onDestroy();
    }
}
