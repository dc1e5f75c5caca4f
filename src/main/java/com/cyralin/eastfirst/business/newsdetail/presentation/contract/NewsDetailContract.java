/*
 * Declares the news-detail screen's interfaces: Presenter adds nothing to BasePresenter, View
 * extends NewsDetailView bound to that Presenter and lists the screen's display callbacks, and
 * DetailView is a separate set of page callbacks that extends no other interface. Nothing here
 * carries logic, so implementers and callers meet only through these signatures.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.contract;

import com.cyralin.eastfirst.business.newsdetail.data.model.NewsDetailReadingPosition;
import com.cyralin.eastfirst.business.newsdetail.view.NewsDetailView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.mvp.base.BasePresenter;

import java.util.List;

public interface NewsDetailContract {

    interface Presenter extends BasePresenter{
    }

    /**
     * Binding NewsDetailView's type parameter to Presenter ties any View implementation to the
     * Presenter declared above rather than to any BasePresenter.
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

    /** The article page as NewsDetailPresenter drives it (theme 0 = night, 1 = day). */
    interface DetailView {
        void setContentOrLoad(List<NewsEntity> hotNews);

        void onPageLoadFailed(int errorCode);

        void showLoadingState();

        void onLoadingProgress(int progress);

        void hideLoadingProgress();

        void onPageEmpty();

        void updateShareButtons(int position);

        void toggleShareButtonAnimation(int position);

        void clearWebView();

        void applyThemeMode(int theme);

        void scrollToSection(NewsDetailReadingPosition position);

        void refreshTitleView();

        void showLoginTipDialog();

        /**
         * The seven String parameters are positional and share one type, so the compiler cannot
         * catch two swapped arguments; callers must keep this order.
         */
        void startShare(String title, String subTitle, String text, String imageUrl, String url,
                        String sharedTitle, String sharedUrl);

        void setCopyShare(boolean copy);

        void updateNativeSofa();

        void onAdLoaded(NewsEntity ad);

        void setBottomAdEntity(NewsEntity ad);
    }
}
