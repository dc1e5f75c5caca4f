package com.cyralin.eastfirst.business.eastmark.presentation.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls2;
import com.cyralin.eastfirst.business.ad.AdHelper;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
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
import com.cyralin.eastfirst.business.hotnews.data.model.HotNewsInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.ReadingHistoryStore;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.ShareGuidePresenter;
import com.cyralin.eastfirst.business.newsdetail.presentation.presenter.impl.NewsDetailCommentLoader;
import com.cyralin.eastfirst.business.newsdetail.view.callback.NewsDetailViewAdapter;
import com.cyralin.eastfirst.business.reward.bean.ResponseDataRewReaderList;
import com.cyralin.eastfirst.business.reward.model.RewardReaderModel;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.presentation.presenter.comment.CommentDialogPresenter;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareFragment;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.NetworkUtils2;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Author (dfh) article page (extra "topNewsInfo"): the article, its author with subscribe / cancel
 * (EastMarkDetailDataProvider) and rewards (RewardReaderModel), hot news, comments, favourite and
 * share.
 */
public class EastMarkDetailPresenter {
    private final Activity activity;
    private final EastMarkDetailContract.DetailView view;
    private final CommentaryView commentaryView;
    private final NewsDetailViewAdapter pageView;
    private final TopNewsInfo newsInfo;
    private final EastMrakUserInfo userInfo = new EastMrakUserInfo();
    private final NewsDetailCommentLoader commentLoader;
    private final ShareGuidePresenter shareGuide;
    private final ReadingHistoryStore historyStore = new ReadingHistoryStore();
    private CurlWebView webView;

    public EastMarkDetailPresenter(Activity activity, EastMarkDetailContract.DetailView view, CommentaryView commentaryView,
                                   NewsDetailViewAdapter pageView, ShareFragment shareView, CommentDialogHolderView holder) {
        this.activity = activity;
        this.view = view;
        this.commentaryView = commentaryView;
        this.pageView = pageView;
        this.newsInfo = (TopNewsInfo) activity.getIntent().getSerializableExtra("topNewsInfo");
        this.commentLoader = new NewsDetailCommentLoader(activity, newsInfo.getUrl(), new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                EastMarkDetailPresenter.this.commentaryView.onMoreCommentsLoaded(info);
            }

            @Override
            public void onFailed() {
                EastMarkDetailPresenter.this.commentaryView.onMoreCommentsFailed();
            }
        });
        this.shareGuide = new ShareGuidePresenter(activity, shareView);
        userInfo.setDfhid(newsInfo.getDfh_uid());
        userInfo.setName(newsInfo.getDfh_nickname());
        userInfo.setAvrUrl(newsInfo.getDfh_headpic());
        userInfo.setTitle(newsInfo.getTopic());
        userInfo.setTime(newsInfo.getDate());
    }

    public void setWebView(CurlWebView webView) {
        this.webView = webView;
        webView.defaultSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView v, String url, Bitmap favicon) {
                view.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                view.onPageFinished();
                if (newsInfo.getPreload() != 0) {
                    pageView.hideNativeLoading();
                    view.onContentShown();
                    view.restoreReadingPosition(historyStore.loadReadingPosition(activity, newsInfo.getUrl()));
                }
            }

            @Override
            public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
                view.onLoadFailed(errorCode);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView v, int newProgress) {
                view.onProgressChanged(newProgress);
            }
        });
    }

    public void loadNews() {
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            view.onLoadFailed(-1);
            return;
        }
        if (newsInfo.getPreload() == 0) {
            pageView.showWebContent();
        } else {
            pageView.showNativeContent();
            pageView.showNativeLoading();
            loadAuthor();
            loadRewardReaders();
            loadHotNews();
            loadComments();
        }
        webView.loadUrl(newsInfo.getUrl());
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
                EastMarkCentreInfoData data = info == null ? null : info.getData();
                if (info == null || info.getStatus() != 1 || data == null) {
                    return;
                }
                userInfo.setName(data.getName());
                userInfo.setAvrUrl(data.getImg());
                userInfo.setDfhid(data.getId());
                userInfo.setAlreadySub(data.getIsdy() == 1);
                view.showEastMarkUserInfo(userInfo);
                view.showEastMarkHeadView();
                view.showSubscribeAndReward(data.getIsdy() == 1, "1".equals(data.getIsreward()));
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void loadRewardReaders() {
        String[] path = newsInfo.getUrl().split("/");
        String articleId = path[path.length - 1].split("\\.html")[0];
        new RewardReaderModel().loadReaders(activity, articleId, 20, 1, new BaseSubscriber<ResponseDataRewReaderList>() {
            @Override
            public void onNext(ResponseDataRewReaderList readers) {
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

    private void loadHotNews() {
        ApiServiceFactory.create(NewsApiService.class).getHotNews(ApiUrls2.rankRealtimeUrl, newsInfo.getType(), "{\"url\":\"" + newsInfo.getUrl() + "\"}")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HotNewsInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HotNewsInfo info) {
                        view.onHotNewsLoaded(info.getData() == null ? new ArrayList<NewsEntity>() : info.getData());
                    }
                });
    }

    private void loadComments() {
        commentLoader.load(new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                commentaryView.onCommentsLoaded(info);
                commentaryView.showCommentBottomView();
            }

            @Override
            public void onFailed() {
                commentaryView.onCommentsLoadFailed();
            }
        });
    }

    public NewsDetailCommentLoader getCommentLoader() {
        return commentLoader;
    }

    public EastMrakUserInfo getUserInfo() {
        return userInfo;
    }

    /** subscribed: the author is subscribed now, so the tap cancels it. Needs a signed-in user. */
    public void changeSubscribe(TopNewsInfo info, final boolean subscribed) {
        if (!LoginHelper.getInstance(activity).isLogin()) {
            view.openLoginForSubscribe();
            return;
        }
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
                        boolean ok = result != null && result.getStatus() == 1;
                        if (subscribed) {
                            if (ok) {
                                view.onCancelSubscribeSuccess(true);
                            } else {
                                view.onCancelSubscribeFail("");
                            }
                        } else if (ok) {
                            view.onSubscribeSuccess(true);
                            if (!PreferenceUtils.getBoolean(activity, "east_mark_first_subscribe", false)) {
                                PreferenceUtils.putBoolean(activity, "east_mark_first_subscribe", true);
                                view.showFirstSubscribeDialog();
                            }
                        } else {
                            view.onSubscribeFail("");
                        }
                        userInfo.setAlreadySub(ok != subscribed);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscribed) {
                            view.onCancelSubscribeFail("");
                        } else {
                            view.onSubscribeFail("");
                        }
                    }
                });
    }

    public void onSubscribeClick(EastMrakUserInfo info) {
        changeSubscribe(newsInfo, info.isAlreadySub());
    }

    /** Starts (again) the share of this article: the share menu, or the share-reward login tip. */
    public void requestShareInfo() {
        String image = newsInfo.getMiniimg() != null && !newsInfo.getMiniimg().isEmpty() ? newsInfo.getMiniimg().get(0).getSrc() : "";
        shareGuide.setShareData(newsInfo.getUrl(), newsInfo.getTopic(), newsInfo.getSource(), image, newsInfo.getType(), "", "");
        shareGuide.dispatchShare();
    }

    public void onMoreClick() {
        pageView.showFeedbackDialog();
    }

    /** Reports a faulty article (ApiUrls2.newsSubReasonUrl). */
    public void feedBackError() {
        ApiServiceFactory.create(NewsApiService.class).submitReport(ApiUrls2.newsSubReasonUrl, "1", newsInfo.getType(), "",
                newsInfo.getUrl(), "0", "0", newsInfo.getRecommendtype(), newsInfo.getPgnum() + "", "", "", "", "", "error",
                "", "", AppState.imei, AppState.lastUrl, "", "", "Android", "", "", "")
                .enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
                    }
                });
    }

    public void onAdClick(NewsEntity ad, View adView) {
        AdHelper.handleAdClick(ad, new TitleInfo(), activity, adView, false);
    }

    public void onBack() {
        activity.finish();
    }

    public void backToMain() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public void reviewArticle(String content, String newsType, final CommentDialogPresenter.SendListener listener) {
        commentLoader.post(content, new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                listener.onSendSuccess();
                info.setTopNewsInfo(newsInfo);
                commentaryView.onCommentPosted(info);
            }

            @Override
            public void onFailed() {
                listener.onSendFailed();
            }
        });
    }

    public void reviewUser(final CommentInfo comment, final String content, String replyType, String newsType, boolean callBack,
                           java.util.List<CommentAtInfo> atInfos, CommentAtInfo atInfo, final CommentDialogPresenter.SendListener listener) {
        commentLoader.reply(comment, content, new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                listener.onSendSuccess();
                commentaryView.onReplyPosted(info, content, false);
                notifyPage(-4, info.getComment() != null ? info.getComment() : comment, content);
            }

            @Override
            public void onFailed() {
                listener.onSendFailed();
            }
        });
    }

    /** A tap on a comment likes it; the page updates through NotifyCenter code -5. */
    public void onCommentItemClick(CommentInfo comment, String newsType) {
        commentLoader.ding(comment, new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                if (info.getComment() != null) {
                    notifyPage(-5, info.getComment(), null);
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void notifyPage(int code, Object data, String content) {
        NotifyMsgEntity msg = new NotifyMsgEntity();
        msg.setCode(code);
        msg.setData(data);
        msg.setContent(content);
        NotifyCenter.getInstance().post(msg);
    }

    public void saveReadingPosition(String label, int offset) {
        historyStore.saveReadingPosition(activity, newsInfo.getUrl(), label, offset);
    }

    public void onReadingStateChanged(String label) {
        if ("commentdidishow".equals(label)) {
            view.showShareButton(2);
        }
    }

    /** Shows the favourite state of the article (after sign-in it may come from the account). */
    public void syncFavorites() {
        if (FavoritesManager.getInstance().isCollected(newsInfo)) {
            commentaryView.onFavoriteAdded();
        } else {
            commentaryView.onFavoriteRemoved();
        }
    }

    public void toggleFavorite() {
        final FavoritesManager favorites = FavoritesManager.getInstance();
        final boolean collected = favorites.isCollected(newsInfo);
        BaseSubscriber<Boolean> done = new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean ok) {
                if (Boolean.TRUE.equals(ok)) {
                    if (collected) {
                        commentaryView.onFavoriteRemoved();
                    } else {
                        commentaryView.onFavoriteAdded();
                    }
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        if (collected) {
            favorites.removeFavorite(newsInfo, done);
        } else {
            favorites.addFavorite(newsInfo, done);
        }
    }

    /** Code 17: day / night switched. */
    public void onNotifyMessage(NotifyMsgEntity msg) {
        if (msg.getCode() == 17) {
            view.updateTheme(AppState.pushEnabled ? 0 : 1);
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
