/*
 * Connects ArticlePresenterBase's article loading to the detail view, the comment panel, the ads
 * and the share dialog. It overrides the base class's page and native-part hooks, and each hook
 * only forwards to DetailView, CommentActionListener, the page adapter or ShareDialog. The paused
 * flag is set by onPause and cleared by onResume, and it is what AdPresenter sees when it asks
 * whether the page is visible. The public methods are entry points for the activity: share,
 * report, favourite, section changes, theme notices and the lifecycle.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.presenter.impl;

import android.app.Activity;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.view.CommentActionListener;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.NewsDetailContract;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.AdPresenter;
import com.cyralin.eastfirst.business.newsdetail.view.callback.NewsDetailViewAdapter;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareFragment;

import java.util.List;

/**
 * Article page (extra "topNewsInfo"). preload 0 shows the page alone in the web view; otherwise
 * the page goes into a native list with the hot news of its channel, ads and the comments (see
 * ArticlePresenterBase).
 */
public class NewsDetailPresenter extends ArticlePresenterBase implements NewsDetailContract.Presenter {
    private final NewsDetailContract.DetailView view;
    private final CommentActionListener commentView;
    private final AdPresenter adPresenter;
    private boolean paused;
    private String section;

    public NewsDetailPresenter(Activity activity, NewsDetailContract.DetailView view, CommentActionListener commentView,
                               NewsDetailViewAdapter pageView, ShareFragment shareView) {
        super(activity, pageView, shareView);
        this.view = view;
        this.commentView = commentView;
        // Built with the article's url and type right after super returns, so newsInfo must
        // already be set by the base constructor. The two slots feed the detail view's middle ad
        // and bottom ad.
        this.adPresenter = new AdPresenter(activity, new com.cyralin.eastfirst.business.newsdetail.view.adapter.NewsDetailViewAdapter() {
            @Override
            public void showMiddleAd(NewsEntity ad) {
                NewsDetailPresenter.this.view.onAdLoaded(ad);
            }

            @Override
            public void showBottomAd(NewsEntity ad) {
                NewsDetailPresenter.this.view.setBottomAdEntity(ad);
            }
        }, new AdPresenter.AdVisibilityListener() {
            // Ads count as visible only while not paused. paused starts false, so a new page
            // counts as visible before its first onResume.
            @Override
            public boolean isVisible() {
                return !paused;
            }
        }, newsInfo.getUrl(), newsInfo.getType());
    }

    @Override
    protected void onLoadStart() {
        view.showLoadingState();
    }

    @Override
    protected void onPageStarted() {
        view.showLoadingState();
    }

    @Override
    protected void onPageFinished() {
        view.hideLoadingProgress();
        // For preload 0 only the progress bar is hidden. The native steps below run only for the
        // list layout.
        if (newsInfo.getPreload() != 0) {
            pageView.hideNativeLoading();
            view.updateNativeSofa();
            // Restores the reading position saved for this url, so a reopened article scrolls back
            // to where reading stopped.
            view.scrollToSection(historyStore.loadReadingPosition(activity, newsInfo.getUrl()));
            adPresenter.showAds();
        }
    }

    @Override
    protected void onPageFailed(int errorCode) {
        view.onPageLoadFailed(errorCode);
    }

    @Override
    protected void onProgressChanged(int progress) {
        view.onLoadingProgress(progress);
    }

    @Override
    protected void loadNativeParts() {
        // Starts the hot-news and comment requests, then records the detail view and the ad
        // request for this article's type.
        loadHotNews();
        loadComments();
        adPresenter.trackDetailShow(newsInfo.getUrl(), newsInfo.getType());
        adPresenter.trackAdRequest(newsInfo.getType());
    }

    @Override
    protected void onHotNewsLoaded(List<NewsEntity> hot) {
        view.setContentOrLoad(hot);
    }

    @Override
    protected void onCommentsLoaded(ReviewInfo info) {
        // The count and the comment bar appear only after a successful first page. On failure,
        // onCommentsFailed calls finishCleanup and shows neither.
        commentView.onReviewInfoLoaded(info);
        commentView.showCommentCount();
        commentView.showCommentBar();
    }

    @Override
    protected void onCommentsFailed() {
        commentView.finishCleanup();
    }

    @Override
    protected void onMoreCommentsLoaded(ReviewInfo info) {
        commentView.onMoreCommentsLoaded(info);
    }

    @Override
    protected void onMoreCommentsFailed() {
        commentView.stopLoadMore();
    }

    @Override
    protected void onCommentPosted(ReviewInfo info) {
        commentView.onCommentAdded(info);
    }

    @Override
    protected void onReplyPosted(ReviewInfo info, String content) {
        commentView.onCommentPosted(info, content, false);
    }

    @Override
    protected void onFavoriteChanged(boolean collected) {
        // The favourite state lives in ShareDialog's static field, so the dialog's collection icon
        // is refreshed from that field after every change.
        ShareDialog.isCollected = collected;
        ShareDialog.Builder.refreshCollectionIcon();
    }

    /** Starts (again) the share of this article. */
    public void refresh() {
        requestShareInfo();
    }

    public void onShareClick() {
        refresh();
    }

    public void reportError() {
        // Concatenating with an empty string turns the hotnews value into text, whatever its type.
        submitReport(newsInfo.getHotnews() + "", true);
    }

    /** The share button moves to the bottom bar while the comments are on screen. */
    public void onSectionChanged(String section) {
        // Only a change of section updates the buttons, so repeated reports of the same section do
        // nothing. The first report always updates, because section starts null. Example:
        // "commentdidishow" gives 1, any other section gives 0.
        if (!section.equals(this.section)) {
            this.section = section;
            view.updateShareButtons("commentdidishow".equals(section) ? 1 : 0);
        }
    }

    public void loadMainPage() {
        backToMain();
    }

    public void onCollectClick() {
        toggleFavorite();
    }

    /** Back from the sign-in of the favourite-sync guide. */
    public void onLoginSuccess() {
        view.refreshTitleView();
    }

    /** Code 17: day / night switched. */
    public void handleNotify(NotifyMsgEntity msg) {
        // Other notice codes are ignored. The view takes 0 for night and 1 for day, read from
        // AppState.nightMode when the notice arrives.
        if (msg.getCode() == 17) {
            view.applyThemeMode(AppState.nightMode ? 0 : 1);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onDestroy() {
        // Releases the share guide's view and the article's web view together when the page is
        // destroyed.
        shareGuide.clearView();
        view.clearWebView();
    }
}
