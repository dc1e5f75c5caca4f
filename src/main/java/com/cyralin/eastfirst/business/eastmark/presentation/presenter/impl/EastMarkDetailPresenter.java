/*
 * Drives the author article page: it overrides ArticlePresenterBase's page, hot news, comment and
 * favourite hooks and forwards each to the DetailView or the CommentaryView. loadNews starts the
 * base content load, and loadNativeParts fetches the author, the reward readers, hot news and
 * comments. The author shown and its subscribe state live in userInfo, seeded from the article in
 * the constructor and updated by the author answer and by changeSubscribe.
 */
package com.cyralin.eastfirst.business.eastmark.presentation.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.view.CommentaryView;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMrakUserInfo;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.eastmark.presentation.presenter.EastMarkDetailContract;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCenterActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.presentation.presenter.impl.ArticlePresenterBase;
import com.cyralin.eastfirst.business.newsdetail.view.callback.NewsDetailViewAdapter;
import com.cyralin.eastfirst.business.reward.bean.ResponseDataRewReaderList;
import com.cyralin.eastfirst.business.reward.model.RewardReaderModel;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareFragment;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;

import java.util.List;

/**
 * Author (dfh) article page (extra "topNewsInfo"): the article, its author with subscribe / cancel
 * (EastMarkDetailDataProvider) and rewards (RewardReaderModel), hot news, comments, favourite and
 * share (see ArticlePresenterBase).
 */
public class EastMarkDetailPresenter extends ArticlePresenterBase {
    private final EastMarkDetailContract.DetailView view;
    private final CommentaryView commentaryView;
    /**
     * One instance shared with the view through getUserInfo: seeded, then overwritten, never
     * replaced.
     */
    private final EastMrakUserInfo userInfo = new EastMrakUserInfo();

    public EastMarkDetailPresenter(Activity activity, EastMarkDetailContract.DetailView view, CommentaryView commentaryView,
                                   NewsDetailViewAdapter pageView, ShareFragment shareView, CommentDialogHolderView holder) {
        super(activity, pageView, shareView);
        this.view = view;
        this.commentaryView = commentaryView;
        // newsInfo is read right after super, so the base constructor must have set it; these
        // values show until loadAuthor's answer replaces name, avatar and id (title and time
        // stay).
        userInfo.setDfhid(newsInfo.getDfh_uid());
        userInfo.setName(newsInfo.getDfh_nickname());
        userInfo.setAvrUrl(newsInfo.getDfh_headpic());
        userInfo.setTitle(newsInfo.getTopic());
        userInfo.setTime(newsInfo.getDate());
    }

    public void setWebView(CurlWebView webView) {
        attachWebView(webView);
    }

    @Override
    protected void onPageStarted() {
        view.onPageStarted();
    }

    @Override
    protected void onPageFinished() {
        view.onPageFinished();
        // Only preloaded articles (preload not 0) hide the native loading view, report the content
        // shown and restore the reading position saved under the article URL; with preload 0 this
        // method only reports the finish.
        if (newsInfo.getPreload() != 0) {
            pageView.hideNativeLoading();
            view.onContentShown();
            view.restoreReadingPosition(historyStore.loadReadingPosition(activity, newsInfo.getUrl()));
        }
    }

    @Override
    protected void onPageFailed(int errorCode) {
        view.onLoadFailed(errorCode);
    }

    @Override
    protected void onProgressChanged(int progress) {
        view.onProgressChanged(progress);
    }

    public void loadNews() {
        loadContent();
    }

    @Override
    protected void loadNativeParts() {
        // The author and reward reader requests run separately, so their views may fill in either
        // order, and a failure of one leaves the others untouched.
        loadAuthor();
        loadRewardReaders();
        loadHotNews();
        loadComments();
    }

    private void loadAuthor() {
        new EastMarkDataProvider().eastMarkInfo(activity, userInfo.getDfhid(), new BaseSubscriber<EastMarkCentreInfo>() {
            private EastMarkCentreInfo info;

            @Override
            public boolean onResult(EastMarkCentreInfo info) {
                this.info = info;
                return true;
            }

            @Override
            public void onCompleted() {
                // info stays null when no result arrived before completion.
                EastMarkCentreInfoData data = info == null ? null : info.getData();
                // A wrong status or missing data leaves the seeded author showing and sends no
                // head view, subscribe or reward call; keystatus is not checked.
                if (info == null || info.getStatus() != 1 || data == null) {
                    return;
                }
                userInfo.setName(data.getName());
                userInfo.setAvrUrl(data.getImg());
                userInfo.setDfhid(data.getId());
                // isdy 1 marks the author subscribed; any other value counts as not subscribed.
                userInfo.setAlreadySub(data.getIsdy() == 1);
                view.showEastMarkUserInfo(userInfo);
                view.showEastMarkHeadView();
                // "1".equals tolerates a null isreward, which then passes false.
                view.showSubscribeAndReward(data.getIsdy() == 1, "1".equals(data.getIsreward()));
            }

            // Request errors are dropped; the seeded author stays on screen.
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void loadRewardReaders() {
        // The article id is the last URL path segment without ".html": a URL ending in
        // "/news/abc123.html" gives "abc123". A segment without ".html" is used whole, and split
        // drops trailing empty pieces, so a trailing slash takes the segment before it.
        String[] path = newsInfo.getUrl().split("/");
        String articleId = path[path.length - 1].split("\\.html")[0];
        new RewardReaderModel().loadReaders(activity, articleId, 20, 1, new BaseSubscriber<ResponseDataRewReaderList>() {
            @Override
            public void onNext(ResponseDataRewReaderList readers) {
                // Readers appear only for status 1 with a non-null list; other answers and errors
                // change nothing.
                if (readers.getStatus() == 1 && readers.getData() != null) {
                    view.showRewardReaders(readers.getData(), readers.getRewardnum());
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    protected void onHotNewsLoaded(List<NewsEntity> hot) {
        view.onHotNewsLoaded(hot);
    }

    @Override
    protected void onCommentsLoaded(ReviewInfo info) {
        commentaryView.onCommentsLoaded(info);
        // This presenter shows the bottom bar only after comments load; a failed load leaves the
        // bar as it was.
        commentaryView.showCommentBottomView();
    }

    @Override
    protected void onCommentsFailed() {
        commentaryView.onCommentsLoadFailed();
    }

    @Override
    protected void onMoreCommentsLoaded(ReviewInfo info) {
        commentaryView.onMoreCommentsLoaded(info);
    }

    @Override
    protected void onMoreCommentsFailed() {
        commentaryView.onMoreCommentsFailed();
    }

    @Override
    protected void onCommentPosted(ReviewInfo info) {
        commentaryView.onCommentPosted(info);
    }

    @Override
    protected void onReplyPosted(ReviewInfo info, String content) {
        commentaryView.onReplyPosted(info, content, false);
    }

    @Override
    protected void onFavoriteChanged(boolean collected) {
        // syncFavorites also lands here, so the page shows a read-back state the same way as a
        // change.
        if (collected) {
            commentaryView.onFavoriteAdded();
        } else {
            commentaryView.onFavoriteRemoved();
        }
    }

    public EastMrakUserInfo getUserInfo() {
        // Returns the live instance: callers see later updates, and their writes change the id the
        // presenter sends.
        return userInfo;
    }

    /** subscribed: the author is subscribed now, so the tap cancels it. Needs a signed-in user. */
    public void changeSubscribe(TopNewsInfo info, final boolean subscribed) {
        // Signed-out users get the login page and no request is sent.
        if (!LoginHelper.getInstance(activity).isLogin()) {
            view.openLoginForSubscribe();
            return;
        }
        // "0" asks to cancel the current subscription, "1" to subscribe.
        new EastMarkDetailDataProvider().eastMarkSubscribe(activity, userInfo.getDfhid(), subscribed ? "0" : "1",
                new BaseSubscriber<EastMarkSub>() {
                    private EastMarkSub result;

                    @Override
                    public boolean onResult(EastMarkSub sub) {
                        result = sub;
                        return true;
                    }

                    @Override
                    public void onCompleted() {
                        // Success needs an answer with status 1; a missing answer counts as
                        // failure.
                        boolean ok = result != null && result.getStatus() == 1;
                        if (subscribed) {
                            if (ok) {
                                view.onCancelSubscribeSuccess(true);
                            } else {
                                view.onCancelSubscribeFail("");
                            }
                        } else if (ok) {
                            view.onSubscribeSuccess(true);
                            // The flag is written before the dialog shows, so the dialog appears
                            // only on the first successful subscribe while that preference is
                            // kept.
                            if (!PreferenceUtils.getBoolean(activity, "east_mark_first_subscribe", false)) {
                                PreferenceUtils.putBoolean(activity, "east_mark_first_subscribe", true);
                                view.showFirstSubscribeDialog();
                            }
                        } else {
                            view.onSubscribeFail("");
                        }
                        // The state flips on success and stays on failure: subscribed true with ok
                        // gives false, subscribed false with ok gives true, and a failed request
                        // leaves it equal to subscribed.
                        userInfo.setAlreadySub(ok != subscribed);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rx ends a stream with either onError or onCompleted, not both, so on
                        // error userInfo keeps its previous state and only the failure callback
                        // runs.
                        if (subscribed) {
                            view.onCancelSubscribeFail("");
                        } else {
                            view.onSubscribeFail("");
                        }
                    }
                });
    }

    /** The author's name or avatar: opens the author centre (request 4) with the shown subscribe state. */
    public void onSubscribeClick(EastMrakUserInfo info) {
        // Name, id and avatar come from userInfo while the subscribe state comes from the
        // argument; the centre's result returns to the activity under request code 4.
        activity.startActivityForResult(new Intent(activity, EastMarkCenterActivity.class)
                .putExtra("east_name", userInfo.getName()).putExtra("east_id", userInfo.getDfhid())
                .putExtra("east_url", userInfo.getAvrUrl()).putExtra("east_subscri_state", info.isAlreadySub()), 4);
    }

    public void onMoreClick() {
        pageView.showFeedbackDialog();
    }

    public void feedBackError() {
        submitReport("0", false);
    }

    public void onBack() {
        onBackPressed();
    }

    /** A tap on a comment likes it. */
    public void onCommentItemClick(CommentInfo comment, String newsType) {
        onCommentClick(comment, newsType);
    }

    public void onReadingStateChanged(String label) {
        // Only the label "commentdidishow" is handled; other labels are ignored.
        if ("commentdidishow".equals(label)) {
            view.showShareButton(2);
        }
    }

    /** Shows the favourite state of the article (after sign-in it may come from the account). */
    public void syncFavorites() {
        // Reads the current state from FavoritesManager and routes it through onFavoriteChanged,
        // so the bar shows it as it would after a change.
        onFavoriteChanged(FavoritesManager.getInstance().isCollected(newsInfo));
    }

    /** Code 17: day / night switched. */
    public void onNotifyMessage(NotifyMsgEntity msg) {
        if (msg.getCode() == 17) {
            // The theme is read from AppState.nightMode when the message arrives; other codes are
            // ignored.
            view.updateTheme(AppState.nightMode ? 0 : 1);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        shareGuide.clearView();
        view.releaseWebView();
    }
}
