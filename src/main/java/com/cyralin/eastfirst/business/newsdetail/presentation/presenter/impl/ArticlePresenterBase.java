/*
 * The constructor reads the article from the intent and builds the comment loader and share guide.
 * attachWebView must run before loadContent, which loads the article url into that web view. Web
 * view events, hot news, comment loads and posting results all go to abstract hooks, so each
 * subclass updates its own page. loadContent chooses the web or native layout from the preload
 * flag and, for native, starts loadNativeParts while the article loads. Replies and likes are also
 * broadcast through NotifyCenter.
 */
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
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.ad.AdHelper;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.HotNewsInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.ReadingHistoryStore;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.ShareGuidePresenter;
import com.cyralin.eastfirst.business.newsdetail.view.callback.NewsDetailViewAdapter;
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
import com.cyralin.common.utils.net.NetworkUtils;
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
 * What the article pages (NewsDetailPresenter, EastMarkDetailPresenter) share: the article (extra
 * "topNewsInfo") in the web view, or with preload in a native list with the hot news of its channel
 * (ApiUrls.rankRealtimeUrl) and the comments (NewsDetailCommentLoader); posting, replies and likes,
 * favourite, share (through ShareGuidePresenter), error report and the reading position. Each page
 * hands the results to its own view.
 */
public abstract class ArticlePresenterBase {
    protected final Activity activity;
    protected final NewsDetailViewAdapter pageView;
    protected final TopNewsInfo newsInfo;
    protected final NewsDetailCommentLoader commentLoader;
    protected final ShareGuidePresenter shareGuide;
    /**
     * Each presenter creates its own store.
     */
    protected final ReadingHistoryStore historyStore = new ReadingHistoryStore();
    /**
     * Set only by attachWebView; loadContent uses it without checking for null.
     */
    private CurlWebView webView;

    protected ArticlePresenterBase(Activity activity, NewsDetailViewAdapter pageView, ShareFragment shareView) {
        this.activity = activity;
        this.pageView = pageView;
        // Without the topNewsInfo extra this is null, and the next line throws when it reads the
        // url, so every opener must pass the extra.
        this.newsInfo = (TopNewsInfo) activity.getIntent().getSerializableExtra("topNewsInfo");
        // Results delivered through this constructor callback go to the more-comments hooks, while
        // loadComments passes its own callback for the first-load hooks.
        this.commentLoader = new NewsDetailCommentLoader(activity, newsInfo.getUrl(), new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                onMoreCommentsLoaded(info);
            }

            @Override
            public void onFailed() {
                onMoreCommentsFailed();
            }
        });
        this.shareGuide = new ShareGuidePresenter(activity, shareView);
    }

    protected abstract void onPageStarted();

    protected abstract void onPageFinished();

    /** errorCode -1: no network. */
    protected abstract void onPageFailed(int errorCode);

    protected abstract void onProgressChanged(int progress);

    /** With preload: the page's parts besides the article, loaded while it loads. */
    protected abstract void loadNativeParts();

    protected abstract void onHotNewsLoaded(List<NewsEntity> hot);

    protected abstract void onCommentsLoaded(ReviewInfo info);

    protected abstract void onCommentsFailed();

    /**
     * Reached only through the callback given to the loader in the constructor.
     */
    protected abstract void onMoreCommentsLoaded(ReviewInfo info);

    protected abstract void onMoreCommentsFailed();

    /** The reader's comment on the article is posted. */
    protected abstract void onCommentPosted(ReviewInfo info);

    /** The reader's reply to a comment is posted. */
    protected abstract void onReplyPosted(ReviewInfo info, String content);

    protected abstract void onFavoriteChanged(boolean collected);

    /** Before the article loads (the network is there). */
    protected void onLoadStart() {
    }

    /**
     * Must be called before loadContent; the client overrides below only forward to the abstract
     * hooks.
     */
    public void attachWebView(CurlWebView webView) {
        this.webView = webView;
        webView.defaultSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView v, String url, Bitmap favicon) {
                ArticlePresenterBase.this.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                ArticlePresenterBase.this.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
                // Gets the WebViewClient error code here, while loadContent passes -1 itself when
                // there is no network.
                onPageFailed(errorCode);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView v, int newProgress) {
                ArticlePresenterBase.this.onProgressChanged(newProgress);
            }
        });
    }

    public void loadContent() {
        // With no network nothing loads, onLoadStart is skipped, and the page receives -1.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            onPageFailed(-1);
            return;
        }
        onLoadStart();
        // A preload value of 0 shows the article as a web page only. Any other value shows the
        // native layout in its loading state and starts loadNativeParts. The url is loaded into
        // the web view in both cases.
        if (newsInfo.getPreload() == 0) {
            pageView.showWebContent();
        } else {
            pageView.showNativeContent();
            pageView.showNativeLoading();
            loadNativeParts();
        }
        webView.loadUrl(newsInfo.getUrl());
    }

    protected void loadHotNews() {
        // If building the url object throws, the empty JSON object is sent instead, so the request
        // still goes out.
        String param = new JSONObject().toString();
        try {
            param = new JSONObject().put("url", newsInfo.getUrl()).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fetched on the io scheduler and delivered on the main thread, so the hook can touch
        // views. Errors are dropped, and the hook is not called.
        ApiServiceFactory.create(NewsApiService.class).getHotNews(ApiUrls.rankRealtimeUrl, newsInfo.getType(), param)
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
                        // A null data list becomes an empty one, so the hook gets a list it can
                        // iterate.
                        onHotNewsLoaded(info.getData() == null ? new ArrayList<NewsEntity>() : info.getData());
                    }
                });
    }

    protected void loadComments() {
        commentLoader.load(new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                onCommentsLoaded(info);
            }

            @Override
            public void onFailed() {
                onCommentsFailed();
            }
        });
    }

    public NewsDetailCommentLoader getCommentLoader() {
        return commentLoader;
    }

    /** Starts (again) the share of this article: the share menu, or the share-reward login tip. */
    public void requestShareInfo() {
        // The share image is the src of the first miniimg, or an empty string when the list is
        // null or empty.
        String image = newsInfo.getMiniimg() != null && !newsInfo.getMiniimg().isEmpty() ? newsInfo.getMiniimg().get(0).getSrc() : "";
        shareGuide.setShareData(newsInfo.getUrl(), newsInfo.getTopic(), newsInfo.getSource(), image, newsInfo.getType(), "", "");
        // setShareData must come first, because dispatchShare then chooses between the share menu
        // and the login tip.
        shareGuide.dispatchShare();
    }

    /** Reports a faulty article (ApiUrls.newsSubReasonUrl); toast: tell the reader how it went. */
    protected void submitReport(String hotnews, final boolean toast) {
        // pgnum + "" turns the page number into text. Most of the other positional fields are
        // passed empty, and "error" is sent as the reason.
        ApiServiceFactory.create(NewsApiService.class).submitReport(ApiUrls.newsSubReasonUrl, "1", newsInfo.getType(), "",
                newsInfo.getUrl(), hotnews, "0", newsInfo.getRecommendtype(), newsInfo.getPgnum() + "", "",
                "", "", "", "error", "", "", AppState.imei, AppState.lastUrl, "", "", "Android", "", "", "")
                .enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                        // The request is sent whether or not toast is set. Retrofit also calls
                        // onResponse for an HTTP error status, so the "sent" toast shows in that
                        // case too.
                        if (toast) {
                            MToast.showToast(activity, activity.getString(R.string.detail_report_sent), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
                        if (toast) {
                            MToast.showToast(activity, activity.getString(R.string.load_network_error_no_refresh), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    public void onAdClick(NewsEntity ad, View adView) {
        // A new, empty TitleInfo is passed as the channel, because the article page has no channel
        // of its own.
        AdHelper.handleAdClick(ad, new TitleInfo(), activity, adView, false);
    }

    public void onBackPressed() {
        activity.finish();
    }

    public void saveReadingPosition(String section, int offset) {
        // Saves the section and offset together with the article's url and topic.
        historyStore.saveReadingPosition(activity, newsInfo.getUrl(), newsInfo.getTopic(), section, offset);
    }

    /** The "back to the home page" row of the hot news. */
    public void backToMain() {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and closes the activities above it;
        // this page is finished explicitly as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Adds the article to the favourites, or removes it. */
    public void toggleFavorite() {
        final FavoritesManager favorites = FavoritesManager.getInstance();
        // collected is captured before the async call, so the hook gets its opposite: true after
        // an add, false after a remove. The hook runs only when the manager reports true.
        final boolean collected = favorites.isCollected(newsInfo);
        BaseSubscriber<Boolean> done = new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean ok) {
                if (Boolean.TRUE.equals(ok)) {
                    onFavoriteChanged(!collected);
                }
            }

            @Override
            public void onCompleted() {
            }

            // Errors are dropped, so the page's favourite state stays as it was.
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
                onCommentPosted(info);
            }

            @Override
            public void onFailed() {
                listener.onSendFailed();
            }
        });
    }

    /**
     * Only comment, content and listener are used; position, newsType, callBack and the at-infos
     * are ignored here.
     */
    public void reviewUser(final CommentInfo comment, final String content, String position, String newsType, boolean callBack,
                           List<CommentAtInfo> atInfos, CommentAtInfo atInfo, final CommentDialogPresenter.SendListener listener) {
        commentLoader.reply(comment, content, new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                listener.onSendSuccess();
                onReplyPosted(info, content);
                // Broadcasts code -4 with the comment from the answer, or with the comment replied
                // to when the answer has none, plus the reply text.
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
        // newsType is unused. A failed like changes nothing and shows nothing.
        commentLoader.ding(comment, new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                // An answer without a comment sends no broadcast.
                if (info.getComment() != null) {
                    notifyPage(-5, info.getComment(), null);
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Wraps the code, payload and text in one NotifyMsgEntity and posts it to the shared
     * NotifyCenter instance, so any listener there receives it, not only this page.
     */
    private void notifyPage(int code, Object data, String content) {
        NotifyMsgEntity msg = new NotifyMsgEntity();
        msg.setCode(code);
        msg.setData(data);
        msg.setContent(content);
        NotifyCenter.getInstance().post(msg);
    }
}
