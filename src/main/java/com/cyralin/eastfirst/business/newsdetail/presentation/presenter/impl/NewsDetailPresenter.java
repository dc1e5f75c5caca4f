package com.cyralin.eastfirst.business.newsdetail.presentation.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls2;
import com.cyralin.eastfirst.business.ad.AdHelper;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.view.CommentActionListener;
import com.cyralin.eastfirst.business.hotnews.data.model.HotNewsInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.NewsDetailContract;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.AdPresenter;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.ReadingHistoryStore;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.ShareGuidePresenter;
import com.cyralin.eastfirst.business.newsdetail.view.callback.NewsDetailViewAdapter;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.presentation.presenter.comment.CommentDialogPresenter;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareFragment;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.NetworkUtils2;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Article page (extra "topNewsInfo"). preload 0 shows the page alone in the web view; otherwise
 * the page goes into a native list with the hot news of its channel (ApiUrls2.rankRealtimeUrl),
 * ads and the comments (NewsDetailCommentLoader). Also: posting and replies, likes, favourite,
 * share (through ShareGuidePresenter), error report and the reading position.
 */
public class NewsDetailPresenter implements NewsDetailContract.Presenter {
    private final Activity activity;
    private final NewsDetailContract.DetailView view;
    private final CommentActionListener commentView;
    private final NewsDetailViewAdapter pageView;
    private final TopNewsInfo newsInfo;
    private final NewsDetailCommentLoader commentLoader;
    private final ShareGuidePresenter shareGuide;
    private final AdPresenter adPresenter;
    private final ReadingHistoryStore historyStore = new ReadingHistoryStore();
    private CurlWebView webView;
    private boolean paused;
    private String section;

    public NewsDetailPresenter(Activity activity, NewsDetailContract.DetailView view, CommentActionListener commentView,
                               NewsDetailViewAdapter pageView, ShareFragment shareView) {
        this.activity = activity;
        this.view = view;
        this.commentView = commentView;
        this.pageView = pageView;
        this.newsInfo = (TopNewsInfo) activity.getIntent().getSerializableExtra("topNewsInfo");
        this.commentLoader = new NewsDetailCommentLoader(activity, newsInfo.getUrl(), new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                NewsDetailPresenter.this.commentView.onMoreCommentsLoaded(info);
            }

            @Override
            public void onFailed() {
                NewsDetailPresenter.this.commentView.stopLoadMore();
            }
        });
        this.shareGuide = new ShareGuidePresenter(activity, shareView);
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
            @Override
            public boolean isVisible() {
                return !paused;
            }
        }, newsInfo.getUrl(), newsInfo.getType());
    }

    public void attachWebView(CurlWebView webView) {
        this.webView = webView;
        webView.defaultSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView v, String url, Bitmap favicon) {
                view.showLoadingState();
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                onPageLoaded();
            }

            @Override
            public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
                view.onPageLoadFailed(errorCode);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView v, int newProgress) {
                view.onLoadingProgress(newProgress);
            }
        });
    }

    public void loadContent() {
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            view.onPageLoadFailed(-1);
            return;
        }
        view.showLoadingState();
        if (newsInfo.getPreload() == 0) {
            pageView.showWebContent();
        } else {
            pageView.showNativeContent();
            pageView.showNativeLoading();
            loadHotNews();
            loadComments();
            adPresenter.trackDetailShow(newsInfo.getUrl(), newsInfo.getType());
            adPresenter.trackAdRequest(newsInfo.getType());
        }
        webView.loadUrl(newsInfo.getUrl());
    }

    private void onPageLoaded() {
        view.hideLoadingProgress();
        if (newsInfo.getPreload() != 0) {
            pageView.hideNativeLoading();
            view.updateNativeSofa();
            view.scrollToSection(historyStore.loadReadingPosition(activity, newsInfo.getUrl()));
            adPresenter.showAds();
        }
    }

    private void loadHotNews() {
        String param = new JSONObject().toString();
        try {
            param = new JSONObject().put("url", newsInfo.getUrl()).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiServiceFactory.create(NewsApiService.class).getHotNews(ApiUrls2.rankRealtimeUrl, newsInfo.getType(), param)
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
                        List<NewsEntity> hot = info.getData() == null ? new ArrayList<NewsEntity>() : info.getData();
                        view.setContentOrLoad(hot);
                    }
                });
    }

    private void loadComments() {
        commentLoader.load(new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                commentView.onReviewInfoLoaded(info);
                commentView.showCommentCount();
                commentView.showCommentBar();
            }

            @Override
            public void onFailed() {
                commentView.finishCleanup();
            }
        });
    }

    public NewsDetailCommentLoader getCommentLoader() {
        return commentLoader;
    }

    /** Starts (again) the share of this article: the share menu, or the share-reward login tip. */
    public void refresh() {
        String image = newsInfo.getMiniimg() != null && !newsInfo.getMiniimg().isEmpty() ? newsInfo.getMiniimg().get(0).getSrc() : "";
        shareGuide.setShareData(newsInfo.getUrl(), newsInfo.getTopic(), newsInfo.getSource(), image, newsInfo.getType(), "", "");
        shareGuide.dispatchShare();
    }

    public void onShareClick() {
        refresh();
    }

    /** Reports a faulty article (ApiUrls2.newsSubReasonUrl). */
    public void reportError() {
        ApiServiceFactory.create(NewsApiService.class).submitReport(ApiUrls2.newsSubReasonUrl, "1", newsInfo.getType(), "",
                newsInfo.getUrl(), newsInfo.getHotnews() + "", "0", newsInfo.getRecommendtype(), newsInfo.getPgnum() + "", "",
                "", "", "", "error", "", "", AppState.imei, AppState.lastUrl, "", "", "Android", "", "", "")
                .enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                        MToast.showToast(activity, activity.getString(R.string.detail_report_sent), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
                        MToast.showToast(activity, activity.getString(R.string.load_network_error_no_refresh), Toast.LENGTH_SHORT);
                    }
                });
    }

    public void onAdClick(NewsEntity ad, View adView) {
        AdHelper.handleAdClick(ad, new TitleInfo(), activity, adView, false);
    }

    public void onBackPressed() {
        activity.finish();
    }

    public void saveReadingPosition(String section, int offset) {
        historyStore.saveReadingPosition(activity, newsInfo.getUrl(), section, offset);
    }

    /** The share button moves to the bottom bar while the comments are on screen. */
    public void onSectionChanged(String section) {
        if (!section.equals(this.section)) {
            this.section = section;
            view.updateShareButtons("commentdidishow".equals(section) ? 1 : 0);
        }
    }

    /** The "back to the home page" row of the hot news. */
    public void loadMainPage() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Adds the article to the favourites, or removes it. */
    public void onCollectClick() {
        final FavoritesManager favorites = FavoritesManager.getInstance();
        final boolean collected = favorites.isCollected(newsInfo);
        BaseSubscriber<Boolean> done = new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean ok) {
                if (Boolean.TRUE.equals(ok)) {
                    ShareDialog.isCollected = !collected;
                    ShareDialog.Builder.refreshCollectionIcon();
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

    public void reviewArticle(String content, String newsType, final CommentDialogPresenter.SendListener listener) {
        commentLoader.post(content, new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                listener.onSendSuccess();
                info.setTopNewsInfo(newsInfo);
                commentView.onCommentAdded(info);
            }

            @Override
            public void onFailed() {
                listener.onSendFailed();
            }
        });
    }

    public void reviewUser(final CommentInfo comment, final String content, String position, String newsType, boolean callBack,
                           List<CommentAtInfo> atInfos, CommentAtInfo atInfo, final CommentDialogPresenter.SendListener listener) {
        commentLoader.reply(comment, content, new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                listener.onSendSuccess();
                commentView.onCommentPosted(info, content, false);
                notifyPage(-4, info.getComment() != null ? info.getComment() : comment, content);
            }

            @Override
            public void onFailed() {
                listener.onSendFailed();
            }
        });
    }

    /** A tap on a comment likes it; the page updates through NotifyCenter code -5. */
    public void onCommentClick(CommentInfo comment, String newsType) {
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

    /** Back from the sign-in of the favourite-sync guide. */
    public void onLoginSuccess() {
        view.refreshTitleView();
    }

    /** Code 17: day / night switched. */
    public void handleNotify(NotifyMsgEntity msg) {
        if (msg.getCode() == 17) {
            view.applyThemeMode(AppState.pushEnabled ? 0 : 1);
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
        shareGuide.clearView();
        view.clearWebView();
    }
}
