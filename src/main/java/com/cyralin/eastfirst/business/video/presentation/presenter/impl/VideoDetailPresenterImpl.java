/*
 * Drives a video detail screen. loadNewsInfo takes a news item and derives the URLs, the favorite
 * state and the helper presenters that later calls rely on, so it must run first. loadVideoPage
 * then fetches related videos through a repository and retries a failed fetch at most once. The
 * result goes to onAdsLoaded, which reports exposure and hands the list to the detail view.
 * Favorite toggling updates state at once and FavoriteSubscriber rolls it back on error, while
 * sharing, click reporting, comments and review notices go to the helper presenters.
 */
package com.cyralin.eastfirst.business.video.presentation.presenter.impl;

import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.text.StringUtils;
import com.cyralin.eastfirst.business.ad.stats.AdStatisticsReporter;
import com.cyralin.eastfirst.business.ad.helper.AdRequestHolder;
import com.cyralin.eastfirst.business.ad.helper.AdStatHolder;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.presenter.CommentPresenter;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.data.report.NewsDetailReporter;
import com.cyralin.eastfirst.business.newsdetail.domain.favorite.impl.FavoritePresenter;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.ShareGuidePresenter;
import com.cyralin.eastfirst.business.newsdetail.view.NewsDetailView;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog;
import com.cyralin.eastfirst.business.video.data.model.RelevantVideoInfos;
import com.cyralin.eastfirst.business.video.data.repository.RelevantVideoRepository;
import com.cyralin.eastfirst.business.video.domain.interactor.VideoNewsContract;
import com.cyralin.eastfirst.business.video.domain.interactor.impl.VideoNewsRepository;
import com.cyralin.eastfirst.business.video.presentation.presenter.VideoDetailContract;
import com.cyralin.eastfirst.common.domain.interactor.helper.PushHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareFragment;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.NewsUtils;
import com.cyralin.eastfirst.utils.manager.FavoriteManager;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * Description : Presenter for VideoDetailContract
 */

public class VideoDetailPresenterImpl implements VideoDetailContract.DetailPresenter, AdStatisticsReporter
        .ReportCallback {

    /**
     * Application context taken from AppContextHolder when the object is built; it serves
     * preferences, resources, reporting and the share helper, not the view's activity.
     */
    private android.content.Context appContext = AppContextHolder.getContext();
    private VideoDetailContract.DetailView view;
    private NewsDetailView newsDetailView;

    private NewsDetailReporter reporter;
    private ShareGuidePresenter sharePresenter;
    private CommentPresenter commentPresenter;
    private FavoritePresenter favoritePresenter;
    private CommentView commentView;
    /**
     * Repository that records reads and sends like and unlike requests; both toggleFavorite and
     * checkFavorite go through it.
     */
    private VideoNewsContract favoriteService;
    private TopNewsInfo newsInfo;
    private String sourceId;
    private String newsId;
    private String topic;
    private String supTopic;
    private String searchWords;
    private int pageNum;
    private String shareUrl;
    private String newsUrl;
    /**
     * URL-encoded form of newsUrl, used as the key for read and visit recording, ad requests and
     * the favorite tip, and as the base of shareUrl.
     */
    private String encodedUrl;
    private String imageUrl;
    /**
     * Local favorite flag, set from FavoriteManager in loadNewsInfo and flipped by toggleFavorite
     * before the server answers.
     */
    private boolean favorited = false;
    /**
     * Read from preferences in loadNewsInfo, defaulting to true when the key is absent.
     */
    private boolean showShareTip = false;
    private boolean loading = false;
    /**
     * Counts retries of the related-video request; it is never reset, so at most one retry happens
     * over this presenter's lifetime.
     */
    private int retryCount = 0;
    /**
     * Paging keys saved by loadVideoPage and reused by every related-video request, including the
     * retry.
     */
    private String startKey;
    private String newKey;

    /**
     * Stores the views and creates the share helper, the favorite service and the reporter; the
     * comment and favorite presenters are created later in loadNewsInfo because they need the news
     * item.
     */
    public VideoDetailPresenterImpl(VideoDetailContract.DetailView view, NewsDetailView newsView, ShareFragment
            shareFragment, CommentView commentView) {
        this.view = view;
        this.newsDetailView = newsView;
        this.commentView = commentView;
        this.sharePresenter = new ShareGuidePresenter(appContext, shareFragment);
        this.favoriteService = new VideoNewsRepository();
        this.reporter = new NewsDetailReporter(appContext);

    }

    /**
     * Must run before the other public methods, because it sets newsInfo, the URLs and both helper
     * presenters that they dereference.
     */
    public void loadNewsInfo(TopNewsInfo newsInfo) {
        this.newsInfo = newsInfo;
        favorited = FavoriteManager.getInstance().isFavorite(this.newsInfo);
        this.topic = this.newsInfo.getTopic();
        // Order matters: encodedUrl is derived from newsUrl, and buildShareUrl reads encodedUrl,
        // so these lines cannot be reordered.
        this.newsUrl = getShareUrl();
        this.encodedUrl = StringUtils.encodeUrl(newsUrl);
        this.shareUrl = buildShareUrl();
        this.imageUrl = getImageUrl();

        this.supTopic = newsInfo.getSuptop();

        this.pageNum = this.newsInfo.getPgnum();
        this.searchWords = newsInfo.getSearchwords();

        // Records the read under the encoded URL, then sets the favorite button from the flag read
        // above.
        favoriteService.recordNewsRead(encodedUrl);
        if (favorited) {
            this.newsDetailView.showFavorited();
        } else {
            this.newsDetailView.showUnfavorited();
        }
        // The key is spelled "needShowSharTip"; any code that writes this preference must use the
        // same spelling.
        showShareTip = PreferenceUtils.getBoolean(appContext, "needShowSharTip",
                true);
        commentPresenter = new CommentPresenter(view.getActivity(), commentView, this.newsInfo, this.newsId,
                sourceId);
        favoritePresenter = FavoritePresenter.getInstance();
    }

    /**
     * Tags the ad stat holder with the fixed page name "videodetail" and the news type, and passes
     * this presenter as the callback, whose onResult does nothing.
     */
    public void loadAd(String targetUrl, String batch) {
        AdStatHolder param = new AdStatHolder();
        param.setTarget(targetUrl);
        param.setStatParams("videodetail", newsInfo.getType(), targetUrl, batch);
        AdStatisticsReporter.getInstance(appContext).reportVideoAd(param, this);

    }

    /**
     * Closes any tip already shown before showing the one for the given id, channel and source.
     */
    public void loadFavoriteStatus(String id, String channel, String from) {
        favoritePresenter.dismiss();
        favoritePresenter.show(id, channel, from);
    }

    /**
     * Combines the caller's action and page values with fields from newsInfo; the hotnews value
     * becomes a string by concatenation and one slot gets an empty string.
     */
    public void reportClick(String action, String currPageValue, String from, String sourceId) {
        reporter.report(appContext, sourceId, currPageValue, action, newsInfo.getType(), from, newsInfo.getHotnews() + "",
                newsInfo.getRecommendtype(), "", supTopic, pageNum, searchWords);
    }

    /**
     * Reached from RelevantVideosSubscriber.onNext with the fetched related videos; it reports
     * exposure for them with the encoded URL, source id and page number, then shows them.
     */
    public void onAdsLoaded(List<NewsEntity> ads) {
        AdRequestHolder param = new AdRequestHolder();
        param.setTarget(encodedUrl);
        param.setRequest(sourceId, newsUrl);
        param.setParams(encodedUrl, sourceId, sourceId, pageNum);
        AdStatisticsReporter.getInstance(appContext).reportAdExposure(ads, param);

        view.showRelevantVideos(ads);
    }

    /**
     * Stores both keys for requestRelevantVideos and its retry, starts the fetch, and requests ads
     * with the page number as the batch string, e.g. pageNum 3 gives "3".
     */
    public void loadVideoPage(String startKey, String newKey) {
        this.startKey = startKey;
        this.newKey = newKey;
        requestRelevantVideos();
        String from = pageNum + "";
        loadAd(encodedUrl, from);
    }

    /**
     * A new repository is made for each call; the subscriber sends success to onAdsLoaded and
     * failure to at most one retry.
     */
    private void requestRelevantVideos() {
        RelevantVideoRepository relevantVideoRepository = new RelevantVideoRepository();
        relevantVideoRepository.fetchRelevantVideos(newKey, startKey, new RelevantVideosSubscriber());
    }

    /**
     * Callback from AdStatisticsReporter; the result is not acted on.
     */
    @Override
    public void onResult(boolean isSuccess) {

    }

    class RelevantVideosSubscriber extends BaseSubscriber<RelevantVideoInfos> {

        @Override
        public boolean filterData(RelevantVideoInfos newsEntity) {
            return false;
        }

        @Override
        public void onNext(RelevantVideoInfos newsEntity) {
            super.onNext(newsEntity);
            // The response's data list goes to onAdsLoaded unchanged, whether empty or not.
            List<NewsEntity> newsEntities = newsEntity.getData();
            onAdsLoaded(newsEntities);
        }

        @Override
        public void onError(Throwable e) {
            // Retries only while the news view is set and no retry has happened yet; the failure
            // is reported either way, with fixed text when the throwable is null.
            if (null != newsDetailView && retryCount < 1) {
                retryCount++;
                requestRelevantVideos();
            }
            if (e == null) {
                PushHelper.reportFailure("GET_TOPNEWS", "fail", "Throwable is null");
            } else {
                PushHelper.reportFailure("GET_TOPNEWS", "fail", e.toString());
            }
        }

        @Override
        public void onCompleted() {

        }
    }

    /**
     * Returns the raw news URL, or an empty string when no news item is loaded.
     */
    private String getShareUrl() {
        return null != newsInfo ? newsInfo.getUrl() : "";
    }

    /**
     * Records a visit as a side effect, then joins the encoded URL and the report parameters, e.g.
     * E and P give "E?P".
     */
    private String buildShareUrl() {
        NewsUtils.recordVisit(appContext, encodedUrl);
        NewsDetailReporter helper = new NewsDetailReporter(appContext);
        String shareParam = helper.buildParams(sourceId);
        return encodedUrl + "?" + shareParam;
    }

    /**
     * Takes the first mini image's src; with no news item, a null list or an empty list it returns
     * an empty string.
     */
    private String getImageUrl() {
        String imageUrl = "";
        if (null != newsInfo) {
            List<Image> images = newsInfo.getMiniimg();
            if (null != images && images.size() > 0) {
                imageUrl = newsInfo.getMiniimg().get(0).getSrc();
            }
        }
        return imageUrl;
    }

    public void shareNews() {
        String channel = sourceId;
        // A source id containing a dot is passed on as a null channel, e.g. "a.b" becomes null,
        // while an id without a dot is kept; the topic serves as both title and content.
        if (!TextUtils.isEmpty(channel) && channel.contains(".")) {
            channel = null;
        }

        String appName = appContext.getResources().getString(R.string.app_name);
        String content = this.topic;
        String title = this.topic;
        String iconUrl = this.imageUrl;

        String url = this.shareUrl;
        String newsUrl = this.encodedUrl;

        sharePresenter.setShareData(url, title, content, iconUrl, channel, appName, newsUrl);
        sharePresenter.dispatchShare();
    }

    /**
     * Without a connection it shows a toast and changes nothing. Otherwise the flag and
     * ShareDialog.isCollected flip before the request finishes, and FavoriteSubscriber.onError
     * restores them if the request fails.
     */
    public void toggleFavorite() {
        if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
            AppContextHolder.showToast(AppContextHolder.getString(R.string.net_not_connect));
            return;
        }

        if (!favorited) {
            favoriteService.likeNews(newsInfo, new FavoriteSubscriber(0));
            favorited = true;
            ShareDialog.isCollected = true;
        } else {
            favoriteService.dislikeNews(newsInfo, new FavoriteSubscriber(1));
            favorited = false;
            ShareDialog.isCollected = false;
        }
    }

    /**
     * Sends a like request with action 2; completion marks the button favorited, and an error
     * changes nothing because onError handles only actions 0 and 1.
     */
    public void checkFavorite() {
        favoriteService.likeNews(newsInfo, new FavoriteSubscriber(2));
    }

    /**
     * Action codes: 0 is the like sent by toggleFavorite, 1 is the unlike, and 2 is the like sent
     * by checkFavorite.
     */
    class FavoriteSubscriber extends BaseSubscriber<Boolean> {
        public int action;

        FavoriteSubscriber(int action) {
            this.action = action;
        }

        @Override
        public boolean filterData(Boolean favorite) {
            return false;
        }

        @Override
        public void onCompleted() {
            // Only actions 0 and 1 update ShareDialog.isCollected and show a toast; every
            // completion ends by posting -9 to NotifyCenter.
            if (action == 0) {
                String tip = appContext.getResources().getString(R.string.favorites_success);
                newsDetailView.showFavorited();
                ShareDialog.isCollected = true;
                MToast.showToast(AppContextHolder.getContext(), tip, 0);
            } else if (action == 2) {
                newsDetailView.showFavorited();
            } else {
                String tip = appContext.getResources().getString(R.string.favorites_cancel_success);
                newsDetailView.showUnfavorited();
                ShareDialog.isCollected = false;
                MToast.showToast(AppContextHolder.getContext(), tip, 0);
            }
            NotifyCenter.getInstance().post(-9);
        }

        @Override
        public void onError(Throwable e) {
            // Undoes the early change made in toggleFavorite by restoring the flag,
            // ShareDialog.isCollected and the button.
            if (action == 0) {
                favorited = false;
                ShareDialog.isCollected = false;
                newsDetailView.showUnfavorited();
            } else if (action == 1) {
                favorited = true;
                ShareDialog.isCollected = true;
                newsDetailView.showFavorited();
            }
        }
    }

    public void dismissFavoriteTip() {
        favoritePresenter.dismiss();
    }

    public void showFavoriteTip() {
        // Shows the favorite tip for the encoded URL and the news type, with an empty source.
        favoritePresenter.show(encodedUrl, newsInfo.getType(), "");
    }

    public void showPopup(String from) {
        favoritePresenter.showPopup(from);
    }

    public void submitComment(CommentInfo commentInfo, String content) {
        commentPresenter.submit(commentInfo, content);
    }

    /**
     * Code -11 removes a review and -12 adds one in the comment view, each only when the comment
     * presenter accepts the ReviewInfo; other codes are ignored. For these codes the message data
     * is cast to ReviewInfo.
     */
    public void handleReviewNotify(NotifyMsgEntity msg) {
        int code = msg.getCode();
        if (code == -11) {
            ReviewInfo reviewInfo = (ReviewInfo) msg.getData();
            if (commentPresenter.isReviewValid(reviewInfo)) {
                commentView.onReviewRemoved(reviewInfo);
            }
        } else if (code == -12) {
            ReviewInfo reviewInfo = (ReviewInfo) msg.getData();
            if (commentPresenter.isReviewValid(reviewInfo)) {
                commentView.onReviewAdded(reviewInfo, "", false);
            }
        }
    }

    /**
     * Lifecycle hooks required by BasePresenter; none of them does any work here.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
