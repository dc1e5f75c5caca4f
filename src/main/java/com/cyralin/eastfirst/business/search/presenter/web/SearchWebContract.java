package com.cyralin.eastfirst.business.search.presenter.web;

import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;

/** Composite search screen and its presenter. isRefresh = the answer is a further page. */
public interface SearchWebContract {
    interface Presenter {
        void loadChannels();

        void onResume();

        void onPause();

        void onDestroy();
    }

    interface View {
        void showSearchResult(boolean isRefresh, NewsSearchInfo info);

        void showSearchError(boolean isRefresh);
    }
}
