package com.cyralin.eastfirst.business.newsdetail.presentation.contract;

import com.cyralin.eastfirst.business.newsdetail.data.model.NewsDetailReadingPosition;
import com.cyralin.eastfirst.business.newsdetail.view.NewsDetailView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.mvp.base.BasePresenter;

import java.util.List;

/**
 * Pairs the news detail presenter with the view operations it drives.
 */
public interface NewsDetailContract {

    interface Presenter extends BasePresenter{
    }

    /**
     * Loading, error, empty and content states are separate calls, so the presenter picks which
     * state the page shows.
     */
    interface View extends NewsDetailView<Presenter>{

        void setProgress(int progress);

        void setFontSize(int fontSize);

        void setNightMode(int progress);

        void showRecommendList(List<NewsEntity> new_recommend);

        void showLoading();

        void hideLoading();

        void showNetworkError();

        void showEmpty();

        void showContent();

        void showLoadingMore();

        void hideLoadingMore();

        void showAdSlot();

        void showNoComment();

        void showFollowState();

        void showShareDialog(NewsDetailReadingPosition readingPosition);

        void refreshUi();
    }
}
