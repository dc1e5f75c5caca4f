/*
 * Shows one article page whose body is a web view, either full-screen in a plain container or
 * hosted inside a scrolling list of native rows. Around the body the list holds author and
 * subscribe headers, ad slots, hot news, a zero-comment placeholder and comment sections. An
 * EastMarkDetailPresenter drives loading, sharing, subscribing and comment posting, and calls back
 * into this activity through the view interfaces it implements. listData holds nine fixed rows at
 * indexes 0–8, and comment headers and comment rows are appended after them. Scroll labels,
 * commentCount, banState and shareType are shared between the scroll listener, the callbacks and
 * the click handlers. onCreate must read the intent extras before building views, create the web
 * view before handing it to the presenter, and only then start loading.
 */
package com.cyralin.eastfirst.business.eastmark.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.adsdk.core.tag.AdTag;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.common.utils.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.TabState;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.view.CommentaryView;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentBottomView;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMrakUserInfo;
import com.cyralin.eastfirst.business.eastmark.presentation.presenter.EastMarkDetailContract;
import com.cyralin.eastfirst.business.eastmark.presentation.presenter.impl.EastMarkDetailPresenter;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsdetail.data.model.NewsDetailReadingPosition;
import com.cyralin.eastfirst.business.newsdetail.view.callback.NewsDetailViewAdapter;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailAdHeaderView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailAdView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailCommentView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailCustomShareView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailHotNewsView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailTitleView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailWebHeaderView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailZeroCommentView;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.business.newsstream.view.binder.NewsViewBinder;
import com.cyralin.eastfirst.business.newsstream.view.widget.SyncFavoriteGuideView;
import com.cyralin.eastfirst.business.newstopic.bean.NewsCommentHolderInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardReaderInfo;
import com.cyralin.eastfirst.business.reward.view.RewardActivity;
import com.cyralin.eastfirst.business.reward.view.reader.RewardReadersPopup;
import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.business.share.view.dialog.NewsShareMenu;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.presentation.adapter.NewsDetailAdapter;
import com.cyralin.eastfirst.common.presentation.presenter.impl.CommentDialogPresenter;
import com.cyralin.eastfirst.common.view.ItemClickListener;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.common.view.activity.base.BaseXINActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareFragment;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.common.view.widget.EastMrakSubFirstDialog;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.NewsDetailEastMarkHeadView;
import com.cyralin.eastfirst.common.view.widget.NewsDetailEastMarkHeaderView;
import com.cyralin.eastfirst.common.view.widget.dialog.ConfigDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.common.view.widget.refreshfinishxlistview.RefreshFinishXListView;
import com.cyralin.eastfirst.common.view.widget.refreshfinishxlistview.XHeaderView;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.ActivityStackHelper;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastfirst.utils.NewsJumper;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.PageExitHelper;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.utils.helper.FavoriteHelper;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 东方号详情页
 */
public class EastMarkDetailActivity extends BaseXINActivity implements CommentaryView, EastMarkDetailContract.DetailView, NewsDetailViewAdapter, ShareFragment, CommentDialogHolderView {

    /**
     * Pivot X in dp used when the top share bubble shrinks away in animateShareTopOut. The pivot Y
     * there is 0, so the bubble collapses toward a point on its top edge.
     */
    private static int pivotOffset = 100;
    /**
     * Created in initViews but not attached there. showWebContent puts it in webContainer, and
     * showNativeContent gives it to webHeaderView. releaseWebView sets it to null, which is why
     * most later uses check it first.
     */
    private CurlWebView webView;
    private LinearLayout failLayout;
    private ImageView failImageView, nativeLoadingView;
    private RelativeLayout nativeContentLayout;
    private RefreshFinishXListView listView;
    private LinearLayout titleBarLayout;
    private NewsDetailTitleView titleBarView;
    /**
     * A second title bar that lives as list row 0. xHeaderListener swaps between it and the fixed
     * titleBarView while the list header is pulled down. Progress, comment count and theme updates
     * are sent to both bars.
     */
    private NewsDetailTitleView listTitleBarView;
    private NewsDetailAdView newsContentView;
    private NewsDetailCustomShareView customShareView;
    private NewsDetailHotNewsView topNewsView;
    private CommentBottomView commentBottomView;
    CommentDialogPresenter commentDialogPresenter;
    private RelativeLayout rootLayout;
    private NewsDetailCommentView commentView;
    private ImageView shareTopView;
    private ImageView shareBottomView;
    private EastMarkDetailPresenter presenter;
    private LinearLayout webContainer;
    private NewsDetailZeroCommentView zeroCommentView;
    private NewsDetailEastMarkHeaderView eastMarkHeaderView;
    private NewsDetailEastMarkHeadView eastMarkHeadView;
    private NewsDetailWebHeaderView webHeaderView;
    private View nightView;
    private TopNewsInfo topNewsInfo;
    private String from, fromPushDialog, index, type;
    /**
     * Copied from topNewsInfo in readIntentExtras and passed to titleBarView.init. Preload 0 is
     * also the only case in which initViews sets the night overlay.
     */
    private int preload;
    /**
     * Starts as the server total in onCommentsLoaded and grows by one for each comment or reply
     * posted here. It is shown in the bottom bar every time, but in the title bars only when it is
     * above commentCountThreshold.
     */
    private int commentCount = 0;
    /**
     * Set from the comment payload. Any value above 0 makes onReviewArticleClick refuse new
     * article comments. The same value is pushed into the adapter.
     */
    private int banState = 0;
    private AnimationDrawable loadingAnimation;
    //举报弹出框
    private ConfigDialog configDialog;
    //分享弹出框
    private NewsShareMenu shareDialog;
    private ShareLoginTipDialog shareLoginDialog;
    //显示文本
    private String scrollStateLabel = "newstextdidshow";
    /**
     * Like scrollStateLabel, but it also uses "subscribe_header" for the first three rows. It is
     * saved with a pixel offset when scrolling stops, and restoreReadingPosition maps it back to a
     * row.
     */
    private String scrollHeaderLabel = "subscribe_header";
    /**
     * Lets analytics event 138 fire at most once per page, on the first scroll that reaches the
     * comment rows.
     */
    private boolean firstCommentScroll = true;

    /**
     * Chooses what onShareInfoLoaded does with the share data. 0 opens the share menu, and 1 only
     * refreshes the inline customShareView.
     */
    private int shareType = 0;

    private PageExitHelper shareHelper;
    /**
     * Passed to shareWithQQSupport. onH5Share switches it between the copy and new types.
     */
    private String shareSource = ShareDialog.TYPE_NEW;
    /**
     * Parsed from a preference string in initViews. The comment count must be strictly greater
     * than this value before the title bars show it.
     */
    private int commentCountThreshold = 0;
    private NewsDetailAdapter adapter;
    /**
     * Backing list for the adapter. Type 0 rows carry a view in extraObj and take indexes 0–8.
     * Type 1 rows are section headers whose extraObj is the hot or new comment title string, and
     * type 2 rows carry a CommentInfo.
     */
    private List<NewsDetailListInfo> listData = new ArrayList<>();
    /**
     * Receives every header and comment row that addCommentList and appendNewComments add to
     * listData. Comments inserted by onCommentPosted go only into listData.
     */
    private List<NewsDetailListInfo> listDataSnapshot = new ArrayList<>();
    private RewardReadersPopup rewardPopup;
    private View popupBackgroundView;
    /**
     * One-shot guard. Once openCommentIfRequested has opened the panel, later calls to it do
     * nothing.
     */
    private boolean openCommentOnStart = true;
    private NewsDetailAdView relatedContentView;
    private NewsDetailAdHeaderView adHeaderView;
    /**
     * Set by showNewsAd. Read with topNewsLoaded in updateAdStatus to decide how the ad header
     * separator looks.
     */
    private boolean newsLoaded = false;
    private boolean topNewsLoaded = false;
    /**
     * A fresh object created in readIntentExtras. Its only use here is to carry the current
     * subscribe flag into presenter.onSubscribeClick.
     */
    private EastMrakUserInfo userInfo;
    private SyncFavoriteGuideView syncFavoriteGuideView;

    private EastMrakSubFirstDialog subscribeFirstDialog;

    /**
     * Built during field initialization, so it is bound to the looper of the thread creating the
     * activity, the main thread. It handles message 1 from the background thread in onLoadFailed
     * and runs the delayed task from scheduleShareHide.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    // Uses the drawable sent with the message, or loads the error drawable here if
                    // none was sent. The steps after that match the non-thread branch of
                    // onLoadFailed.
                    Drawable background = msg.obj != null && msg.obj instanceof Drawable
                            ? (Drawable) msg.obj
                            : getResources().getDrawable(R.drawable.load_network_error);
                    failImageView.setBackgroundDrawable(background);
                    if (webView != null) {
                        webView.setVisibility(View.GONE);
                    }
                    if (titleBarView != null) {
                        titleBarView.setLoadingProgressBarVisibility(View.GONE);
                    }
                    if (listTitleBarView != null) {
                        listTitleBarView.setLoadingProgressBarVisibility(View.GONE);
                    }
                    nativeLoadingView.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(10);
        super.onCreate(savedInstanceState);

        // A launch carrying string extras "preload" and "position" is rewritten into the same
        // extras a normal launch has. For example, preload "1", position "1" gives a TopNewsInfo
        // with preload 1 and opens the comment panel on start. A position that cannot be parsed
        // leaves pos at 0.
        if (getIntent().getStringExtra("preload") != null
                && getIntent().getStringExtra("position") != null) {
            String url = getIntent().getStringExtra("url");
            String preload = getIntent().getStringExtra("preload");
            String position = getIntent().getStringExtra("position");
            int pos = 0;
            if (preload != null) {
                try {
                    pos = Integer.parseInt(position);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            TopNewsInfo news = new TopNewsInfo();
            news.setPreload(Integer.parseInt(preload));
            news.setUrl(url);
            // getExtras hands back a copy of the intent's bundle, so the edited bundle has to be
            // written back with putExtras before readIntentExtras reads it.
            Bundle bundle = getIntent().getExtras();
            bundle.putSerializable("topNewsInfo", news);
            bundle.putString("index", "1");
            bundle.putString("type", "h5ToApp");
            bundle.putString("from", "h5ToApp");
            bundle.putBoolean("OPEN_COMMENT_KEY", pos == 1);
            getIntent().putExtras(bundle);
        }
        setContentView(R.layout.activity_newsdetail);
        // Used only by the pull-to-refresh handler, which treats pulling down as leaving the page.
        shareHelper = AppContextHolder.getExitHelper(this);
        setGestureEnabled(true);
        // The activity fills every role the presenter asks for, so all its callbacks come back
        // here.
        presenter = new EastMarkDetailPresenter(this, this, this,
                this, this, this);
        // Must run before initViews, because initViews reads topNewsInfo, index, type,
        // fromPushDialog and preload.
        readIntentExtras();
        initViews();
        // The web view only exists after initViews, so it is handed over here. loadNews comes
        // after, so the presenter has the view before it starts loading.
        presenter.setWebView(webView);
        int sdkVersion = Build.VERSION.SDK_INT;
        // Enables window hardware acceleration on API 11 and above. Older devices keep the
        // default.
        if (sdkVersion >= 11) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        presenter.loadNews();
    }

    /**
     * Expects the extras to carry a serialized TopNewsInfo under "topNewsInfo", and reads preload
     * from it. The other string extras may be absent and stay null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            topNewsInfo = (TopNewsInfo) bundle.getSerializable("topNewsInfo");
            type = bundle.getString("type");
            from = bundle.getString("from");
            index = bundle.getString("index");
            fromPushDialog = bundle.getString("from_push_dialog");
            userInfo = new EastMrakUserInfo();
            preload = topNewsInfo.getPreload();
        }
    }

    /**
     * Builds the fixed title bar, the comment panel and its dialog presenter, and the loading and
     * failure views. It ends with initListView and refreshNightMode, so every view those calls
     * touch already exists.
     */
    private void initViews() {
        commentView = (NewsDetailCommentView) findViewById(R.id.commentView);
        // "5" is the same comment news type that getCommentNewsType returns, so the panel, the
        // dialog presenter and the adapter use the same category.
        commentView.init(topNewsInfo, index, type, NewsDetailCommentView.TYPE_DETAIL, "5");
        commentView.setCommentZanListener(new NewsDetailCommentView.CommentZanListener() {

            @Override
            public void onZan(CommentInfo info) {
               // A like made in the comment panel is copied into the list adapter, so the same
               // comment shows the same count in both places.
               adapter.updateCommentZan(info);
            }
        });
        titleBarLayout = (LinearLayout) findViewById(R.id.layout_title_bar);

        titleBarView = new NewsDetailTitleView(this);
        titleBarView.init(fromPushDialog,preload);
        titleBarView.setNewsDetailTitleViewListener(titleViewListener);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clears the container first so that only one title bar is ever inside it.
        titleBarLayout.removeAllViews();
        titleBarLayout.addView(titleBarView, lp);

        shareTopView = (ImageView) findViewById(R.id.iv_share_top);
        shareBottomView = (ImageView) findViewById(R.id.iv_share_bottom);
        webContainer = (LinearLayout) findViewById(R.id.originalWebcontent);
        commentBottomView = (CommentBottomView) findViewById(R.id.fab);
        // Kept hidden until the presenter calls showCommentBottomView.
        commentBottomView.setVisibility(View.GONE);
        syncFavoriteGuideView = (SyncFavoriteGuideView) findViewById(R.id.sync_favorite_guide_view);

        // The comment dialog presenter uses the bottom bar as its input entry point. The comment
        // panel shares this same instance, so replies from both places go through one dialog.
        commentDialogPresenter = new CommentDialogPresenter(this, this, commentBottomView, 0);
        commentDialogPresenter.init(getCommentNewsType(), false, null, null, 0, "", null);
        commentView.setCommentDialogPresenter(commentDialogPresenter);

        failLayout = (LinearLayout) findViewById(R.id.ll_fail_laoding);
        failImageView = (ImageView) findViewById(R.id.iv_fail_laoding);
        rootLayout = (RelativeLayout) findViewById(R.id.root_Layout);
        nativeLoadingView = (ImageView) findViewById(R.id.iv_nativeLoading);
        nativeContentLayout = (RelativeLayout) findViewById(R.id.nativecontent);

        nightView = (View) findViewById(R.id.view_night);
        popupBackgroundView = findViewById(R.id.activity_newdetail_v_pop_bg);
        if (topNewsInfo.getPreload() == 0) {
            // AppState.nightMode selects the night overlay here, just as it selects the night
            // loading animation in showNativeLoading. This is done only when preload is 0.
            if (AppState.nightMode) {
                nightView.setVisibility(View.VISIBLE);
            } else {
                nightView.setVisibility(View.GONE);
            }
        }
        // Created here but added to a parent only later, by showWebContent or showNativeContent,
        // depending on which layout the presenter picks.
        webView = new CurlWebView(this);

        // One listener serves all three views and tells them apart by view id.
        failLayout.setOnClickListener(headerClickListener);
        shareTopView.setOnClickListener(headerClickListener);
        shareBottomView.setOnClickListener(headerClickListener);

        // Starts the five-second timer that hides the bottom share bubble if it is still showing.
        scheduleShareHide();

        setSwipeListener(new SwipeListener() {
            @Override
            public void onSwipeLeft() {

            }

            @Override
            public void onSwipeRight() {

            }

            @Override
            public void onSwipeUp() {

            }

            @Override
            public void onSwipeDown() {
                // Only a downward swipe does anything. It closes the comment panel, and only when
                // the panel is open and scrolled to its first item, so a swipe inside a scrolled
                // list still scrolls.
                if (commentView == null) {
                    return;
                }
                if (commentView.getFirstVisiblePosition() == 0 && commentView.getVisibility() == View.VISIBLE) {
                    commentView.hide();
                }
            }
        });
        // If the preference is missing, the empty default goes through StringUtils.toInt.
        commentCountThreshold = StringUtils.toInt(PreferenceUtils.getString(AppContextHolder.getContext(), "is_show_pinglun_btn_on_top_bar", ""));

        initListView();
        refreshNightMode();
    }

    @Override
    public void onFavoriteAdded() {
        commentBottomView.setFavoriteState(true);
        showSyncGuide();
    }

    @Override
    public void onFavoriteRemoved() {
        commentBottomView.setFavoriteState(false);
    }

    /**
     * Has three outcomes. If the panel is open, it closes. If the list is already showing the
     * comment rows, it jumps back to row 0. Otherwise it opens the panel. The bottom bar's
     * comment-showing flag follows each outcome.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void toggleCommentPanel() {
        EventReporter.onEvent("135", null);
        if (commentView.getVisibility() == View.VISIBLE) {
            commentView.hide();
            if (commentBottomView != null) {
                commentBottomView.setCommentShowing(false);
            }
        } else {
            if ("commentdidishow".equals(scrollStateLabel)) {
                int pivotY = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight((Context) this)
                        - titleBarLayout.getHeight() - commentBottomView.getHeight();
                listView.setSelection(0);
                if (commentBottomView != null) {
                    commentBottomView.setCommentShowing(false);
                }
            } else {
                commentView.show();
                if (commentBottomView != null) {
                    commentBottomView.setCommentShowing(true);
                }
            }
        }
    }

    /**
     * Each view is null-checked because initViews calls this before some callbacks have run, and
     * webView may have been released.
     */
    private void refreshNightMode() {
        if (customShareView != null) {
            customShareView.updateNightMode();
        }
        if (titleBarView != null) {
            titleBarView.updateNightMode();
        }
        if (listTitleBarView != null) {
            listTitleBarView.updateNightMode();
        }
        if (commentBottomView != null) {
            commentBottomView.updateNightMode();
        }
        if (commentView != null) {
            commentView.updateNightMode();
        }
        if (listView != null) {
            listView.updateNightView();
        }
        if (adHeaderView != null) {
            adHeaderView.updateNightMode();
        }
        if (newsContentView != null) {
            newsContentView.updateNightMode();
        }
        if (relatedContentView != null) {
            relatedContentView.updateNightMode();
        }
    }

    @Override
    public void onHotNewsLoaded(List<NewsEntity> topList) {

        topNewsLoaded = true;
        updateAdStatus();
        if (topNewsView != null) {
            topNewsView.setNews(topList);
            openCommentIfRequested();
        }
    }


    /**
     * Platform id 5 sets shareType 0, so the full share menu opens. Any other platform sets
     * shareType 1, so only the inline share view is refreshed. Both paths end in onShareInfoLoaded
     * after the presenter fetches share data.
     */
    private void onPlatformSelected(Object object) {
        if (object instanceof Platform) {
            shareType = 1;
            if (((Platform) object).getId() == 5) {
                shareType = 0;
            }
            presenter.requestShareInfo();
        }

    }

    @Override
    public void onLoadFailed(int responseState) {

        if (failImageView.getBackground() == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Drawable imgFail = getResources().getDrawable(R.drawable.load_network_error);
                    Message msg = uiHandler.obtainMessage(1);
                    msg.obj = imgFail;
                    msg.sendToTarget();
                }
            }).start();
        } else {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            if (titleBarView != null) {
                titleBarView.setLoadingProgressBarVisibility(View.GONE);
            }
            if (listTitleBarView != null) {
                listTitleBarView.setLoadingProgressBarVisibility(View.GONE);
            }
            nativeLoadingView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageStarted() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (titleBarView != null) {
            titleBarView.setLoadingProgressBarVisibility(View.VISIBLE);
        }
        if (listTitleBarView != null) {
            listTitleBarView.setLoadingProgressBarVisibility(View.VISIBLE);
        }
        failLayout.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(int newProgress) {
        if (titleBarView != null) {
            titleBarView.setLoadingProgressBarProgress(newProgress);
        }
        if (listTitleBarView != null) {
            listTitleBarView.setLoadingProgressBarProgress(newProgress);
        }
    }

    @Override
    public void onPageFinished() {
        if (titleBarView != null) {
            titleBarView.setLoadingProgressBarVisibility(View.GONE);
        }
        if (listTitleBarView != null) {
            listTitleBarView.setLoadingProgressBarVisibility(View.GONE);
        }
    }

    @Override
    public void showShareButton(int type) {
        if (type == 0) {
            shareTopView.setVisibility(View.VISIBLE);
            shareBottomView.setVisibility(View.GONE);
            animateShareTopIn();
        } else {
            shareTopView.setVisibility(View.GONE);
            shareBottomView.setVisibility(View.VISIBLE);
            animateShareBottomIn();
        }
    }

    @Override
    public void hideShareButton(int type) {
        if (type == 0) {
            animateShareTopOut();
        } else {
            animateShareBottomOut();
        }
    }

    @Override
    public void releaseWebView() {

        if (webHeaderView != null) {
            webHeaderView.release();
        }
        try {
            webContainer.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.loadUrl("www.baidu.com");
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            webContainer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void updateTheme(int dayOrNight) {
        if (newsContentView != null) {
            newsContentView.onNightModeChanged(dayOrNight);
        }
        if (customShareView != null) {
            customShareView.updateTheme(dayOrNight);
        }
        if (topNewsView != null) {
            topNewsView.onNightModeChanged(dayOrNight);
        }
        if (relatedContentView != null) {
            relatedContentView.onNightModeChanged(dayOrNight);
        }
        if (zeroCommentView != null){
            zeroCommentView.onNightModeChanged(dayOrNight);
        }
        if (titleBarView != null) {
            titleBarView.updateTheme(dayOrNight);
        }
        if (listTitleBarView != null) {
            listTitleBarView.updateTheme(dayOrNight);
        }
        if (eastMarkHeaderView != null){
            eastMarkHeaderView.updateTheme();
        }
        if (eastMarkHeadView != null){
            eastMarkHeadView.updateTheme();
        }
        if (dayOrNight == 0) {
            rootLayout.setBackgroundResource(R.color.bg_news_night);
            failLayout.setBackgroundResource(R.color.bg_news_night);
            webView.setBackgroundColor(0);
            setNightAlpha(0.4f);
        } else {
            rootLayout.setBackgroundColor(AppContextHolder.getColor(R.color.bg_news_day));
            failLayout.setBackgroundColor(AppContextHolder.getColor(R.color.bg_news_day));
            webView.setBackgroundColor(AppContextHolder.getColor(R.color.color_19));
            setNightAlpha(1.0f);
        }
        refreshNightMode();
        // Rebinding the adapter redraws comment rows and fixed rows in the new theme.
        if (adapter != null){
        adapter.notifyDataSetChanged();}
        if (rewardPopup != null) {
            rewardPopup.applyTheme();
        }
    }

    /**
     * Only the inline share widget receives this alpha.
     */
    private void setNightAlpha(float alpha) {
        if (customShareView != null) {
            customShareView.setWidgetAlpha(alpha);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        if (commentDialogPresenter != null) {
            commentDialogPresenter.onPause();
        }
        pauseWebView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onResume() {
        super.onResume();
        if (topNewsInfo != null) {
            TabState.setPreviousTab(topNewsInfo.getUrl());
            TabState.setCurrentTab(topNewsInfo.getType());
        }
        presenter.onResume();
        if (commentDialogPresenter != null) {
            commentDialogPresenter.onResume();
            commentDialogPresenter.refreshLoginState();
        }
        if (commentView != null) {
            commentView.onResume();
        }
        resumeWebView();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityStackHelper.onFinish(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        ButterKnife.bind(this).unbind();
        if (shareDialog != null) {
            shareDialog = null;
        }
        if (shareLoginDialog != null) {
            shareLoginDialog.dismiss();
            shareLoginDialog = null;
        }

        if (configDialog != null) {
            configDialog.dismiss();
            configDialog = null;
        }
        if (commentDialogPresenter != null) {
            commentDialogPresenter.destroy();
        }
        if (subscribeFirstDialog != null){
            subscribeFirstDialog.disMiss();
        }
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity msgEntity) {

        super.onNotifyMessage(msgEntity);

        if (msgEntity.getCode() == -5) {

            CommentInfo commentInfo = (CommentInfo) msgEntity.getData();
            adapter.updateCommentZan(commentInfo);
            commentView.updateComment(commentInfo);

        } else if (msgEntity.getCode() == -4) {

            if (msgEntity.getData() instanceof CommentInfo) {
                CommentInfo commentInfo = (CommentInfo) msgEntity.getData();
                // For code -4 the message content is expected to be the reply text.
                String content = (String) msgEntity.getContent();
                adapter.updateReply(content, commentInfo);
                commentView.updateReply(content, commentInfo);
            }

        } else if (msgEntity.getCode() == -3) {

            topNewsView.refreshNews();

        } else {

            presenter.onNotifyMessage(msgEntity);
        }
    }

    @Override
    public void onShareClick() {
        shareType = 0;
        presenter.requestShareInfo();
    }

    @Override
    public void onCollectClick() {
        presenter.toggleFavorite();
    }

    @Override
    public void onCommentClick() {
        toggleCommentPanel();
    }

    @Override
    public void openLoginForSubscribe(){
        openLoginForResult(3);
    }

    @Override
    public void onSubscribeSuccess(boolean isSub) {
        //订阅成功
        eastMarkHeaderView.subscribeSuccess();
        eastMarkHeadView.subscribeSuccess();
    }

    @Override
    public void onSubscribeFail(String message) {
        //订阅失败
        AppContextHolder.showToast(getString(R.string.dongfanghao_subscribe_fail));
        eastMarkHeaderView.subscribeFail();
        eastMarkHeadView.subscribeFail();
    }

    @Override
    public void onCancelSubscribeSuccess(boolean isCancle) {
        //取消订阅成功
        eastMarkHeaderView.cancleSubscribeSuccess();
        eastMarkHeadView.cancleSubscribeSuccess();
    }

    @Override
    public void onCancelSubscribeFail(String message) {
        //取消订阅失败
        AppContextHolder.showToast(getString(R.string.dongfanghao_cancel_subscribe_fail));
        eastMarkHeaderView.cancleSubscribeFail();
        eastMarkHeadView.cancleSubscribeFail();
    }

    @Override
    public void showFirstSubscribeDialog() {
        if (!isActivityDestroyed()) {
            showSubscribeDialog();
        }
    }

    @Override
    public void showEastMarkHeadView() {
        eastMarkHeadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEastMarkUserInfo(EastMrakUserInfo userInfo) {
        String title = userInfo.getTitle();
        if (TextUtils.isEmpty(title) && topNewsInfo != null){
            title = topNewsInfo.getTopic();
        }
        String time = userInfo.getTime();
        eastMarkHeaderView.setTitleAndTime(title, time);
        String user = userInfo.getName();
        String url = userInfo.getAvrUrl();
        eastMarkHeaderView.setHeadInfo(url, user);
        eastMarkHeadView.setHeadInfo(url, user);
        eastMarkHeadView.setDate(time);
    }

    @Override
    public void showSubscribeAndReward(boolean isSubscribe,boolean showReward) {
        //新闻详情页的是否订阅状态
        eastMarkHeaderView.setSubscribe(isSubscribe);
        eastMarkHeadView.setSubscribe(isSubscribe);

        if (!showReward){
            return;
        }
        eastMarkHeadView.showRewardBtn(showReward,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.onEvent("278", null);
                // The readers popup is built on the first tap and reused after that. The dim
                // background stays visible while the popup shows and is hidden again by the
                // dismiss listener.
                if (rewardPopup == null) {
                    rewardPopup = new RewardReadersPopup(EastMarkDetailActivity.this, topNewsInfo.getUrl());

                    popupBackgroundView.setVisibility(View.VISIBLE);
                    rewardPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

                    rewardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popupBackgroundView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    if (!rewardPopup.isShowing()) {
                        popupBackgroundView.setVisibility(View.VISIBLE);
                        rewardPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

        eastMarkHeadView.setRewardClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.onEvent("277", null);
                // A guest is sent to login with request code 5, and onActivityResult opens the
                // reward page if login succeeded.
                if (LoginHelper.getInstance(AppContextHolder.getContext()).isLogin()) {
                    openRewardPage();
                } else {
                    Intent intent = new Intent(activityContext, LoginActivity.class);
                    intent.putExtra("from", 19);
                    startActivityForResult(intent, 5);
                }
            }
        });
    }

    /**
     * If the page carries no author uid, the author fields are filled from the presenter's user
     * info before the page is passed to RewardActivity.
     */
    private void openRewardPage() {
        Intent intent = new Intent(activityContext, RewardActivity.class);
        if (topNewsInfo.getDfh_uid() == null || "".equals(topNewsInfo.getDfh_uid())) {
            //如果没有重新请求到打赏型东方号用户信息，使用默认信息
            topNewsInfo.setDfh_uid(presenter.getUserInfo().getDfhid());
            topNewsInfo.setDfh_headpic(presenter.getUserInfo().getAvrUrl());
            topNewsInfo.setDfh_nickname(presenter.getUserInfo().getName());
        }
        intent.putExtra("topNewInfo", topNewsInfo);
        activityContext.startActivity(intent);
    }

    @Override
    public void showRewardReaders(List<RewardReaderInfo> readers, int totalAmount) {
        if (readers == null || (readers != null && readers.size() == 0)) {
            return;
        }
        eastMarkHeadView.showRewardReaders(readers, totalAmount);
    }

    /**
     * Created once and reused. A dialog that is already showing is not shown again.
     */
    private void showSubscribeDialog() {
        if (subscribeFirstDialog == null){
            subscribeFirstDialog = new EastMrakSubFirstDialog(this);
        }
        if (!subscribeFirstDialog.isDialogShowing()) {
            subscribeFirstDialog.builder()
                    .setCancleable(true)
                    .setCanceledOnTouchOutside(true)
                    .show();
        }
    }

    @Override
    public void doReviewArticle(String articleId, String newsType, boolean isCallBack, List<CommentAtInfo> commentAtInfos,
                                CommentAtInfo commentAtInfo, CommentDialogPresenter.SendListener doReviewArticleCallBack) {
        presenter.reviewArticle(articleId, newsType, doReviewArticleCallBack);
    }

    @Override
    public void doReviewUser(CommentInfo commentInfo, String articleId, String newsType, boolean isCallBack,
                             List<CommentAtInfo> commentAtInfos, CommentAtInfo commentAtInfo, CommentDialogPresenter.SendListener doReviewUserCallBack) {
        // The reply type comes from the comment dialog presenter and is sent as a string with the
        // rest of the reply arguments.
        int newsReplyType = commentDialogPresenter.getNewsReplyType();
        presenter.reviewUser(commentInfo, articleId, newsReplyType + "", newsType, isCallBack,
                commentAtInfos, commentAtInfo, doReviewUserCallBack);
    }

    @Override
    public String getCommentNewsType() {
        return "5";
    }

    @Override
    public NewsCommentHolderInfo getNewsCommentHolderInfo() {
        NewsCommentHolderInfo newsCommentHolderInfo = new NewsCommentHolderInfo();
        if (topNewsInfo != null) {
            newsCommentHolderInfo.setTopicID(topNewsInfo.getUrl());
            newsCommentHolderInfo.setType("NEWS_DETAIL_TYPE");
        }
        return newsCommentHolderInfo;
    }

    @Override
    public boolean onReviewArticleClick() {
        if (banState > 0) {
            MToast.showToast(this, R.string.article_cant_review, 0);
            return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void restoreReadingPosition(NewsDetailReadingPosition position) {
        if (position != null) {
            if ("subscribe_header".equals(position.getTag())) {
                listView.setSelectionFromTop(2, position.getOffset());
            } else if ("newstextdidshow".equals(position.getTag())) {
                listView.setSelectionFromTop(3, position.getOffset());
            } else {
                int y = ScreenUtils.getScreenHeight(AppContextHolder.getContext()) - commentBottomView.getMeasuredHeight()
                        - titleBarView.getMeasuredHeight() - ScreenUtils.getStatusBarHeight(AppContextHolder.getContext());
                listView.setSelectionFromTop(5, y);
            }
        }

    }

    @Override
    public void refreshTitleBar() {
        titleBarView.refresh();
    }

    @Override
    public boolean checkBeforeSendComment() {
        if (LoginHelper.getInstance(this).isLogin()) {
            return true;
        } else {
            commentDialogPresenter.dismissDialog();
            openLoginWithAnim(2);
            return false;
        }
    }

    @Override
    public void showShareLoginTip() {
        if (shareLoginDialog == null) {
            shareLoginDialog = new ShareLoginTipDialog(this);
            shareLoginDialog.setOnDialogListener(loginTipListener);
        }
        shareLoginDialog.show();
    }

    @Override
    public void onShareInfoLoaded(String title, String subTitle, String text, String imageUrl, String originalUrl, String sharedTitle, String sharedUrl) {
        if (shareType == 0) {
            showShareDialog(title, subTitle, text, imageUrl, originalUrl, sharedTitle, sharedUrl);
        } else {
            updateShareDialog(title, subTitle, text, imageUrl, originalUrl, sharedTitle, sharedUrl);
        }
    }

    private void updateShareDialog(String title, String subTitle, String text, String imageUrlStr, String originalUrl,
                                   String summary, String targetUrl) {
        if (customShareView != null) {
            customShareView.setShareInfo(title, subTitle, text, imageUrlStr, originalUrl, summary, targetUrl);
        }

    }

    public void showShareDialog(String title, String subTitle, String text, String imageUrlStr, String originalUrl,
                                String summary, String targetUrl) {
        boolean isFavorite = FavoriteHelper.getInstance().isFavorite(topNewsInfo);
        if (shareDialog == null) {
            shareDialog = new NewsShareMenu(this, "5");
            shareDialog.setTitle(title);
            shareDialog.setSubTitle(subTitle);
            shareDialog.setText(text);
            shareDialog.setImageUrl(imageUrlStr);
            shareDialog.setShareTypeDefault();
            shareDialog.setUrl(originalUrl);
            shareDialog.setFrom(0);
            shareDialog.setSharedTitle(summary);
            shareDialog.setSharedUrl(targetUrl);
            shareDialog.setCollectionListener(new CollectionClickListener());
        }
        shareDialog.setShowCollect(isFavorite);
        shareDialog.shareWithQQSupport(shareSource);
    }

    @Override
    public void share(String url, String title, String content, String imageUrl, String channel, String extra, String source) {
        onShareInfoLoaded(title, content, content, imageUrl, url, title, url);
    }

    @Override
    public void showShareReward() {
        showShareLoginTip();
    }

    @Override
    public void showFeedbackDialog() {
        if (configDialog == null) {
            ConfigDialog.Builder builder = new ConfigDialog.Builder(this);
            builder.setOnFeedBackErrorClick(feedBackErrorListener);
            configDialog = builder.create();
        }
        configDialog.show();

    }

    @Override
    public void onH5Share(boolean isH5Share) {
        shareType = 0;
        if (isH5Share) {
            shareSource = ShareDialog.TYPE_COPY;
        } else {
            shareSource = ShareDialog.TYPE_NEW;
        }
        presenter.requestShareInfo();
    }

    @Override
    public void onBackPressed() {
        presenter.onBack();
    }

    @Override
    public void showWebContent() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.removeAllViews();
        webContainer.addView(webView, lp);
        webContainer.setVisibility(View.VISIBLE);
        nativeContentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNativeContent() {

        if (webHeaderView != null) {
            webHeaderView.attachWebView(webView);
        }

        webContainer.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        nativeContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onContentShown() {
        if (customShareView != null) {
            customShareView.showContent();
        }
        if (zeroCommentView != null) {
            if (hasCommentHeader()) {
                zeroCommentView.setContentSofaLinearLayoutVisibility(8);
            } else {
                zeroCommentView.setContentSofaLinearLayoutVisibility(0);
            }
        }

        eastMarkHeadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNativeLoading() {
        nativeLoadingView.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }

        if (AppState.nightMode) {
            nativeLoadingView.setBackgroundResource(R.drawable.anim_nativeload_night);
        } else {
            nativeLoadingView.setBackgroundResource(R.drawable.anim_nativeload);
        }
        // The background just set is the animation drawable, so it is read back and started.
        loadingAnimation = (AnimationDrawable) nativeLoadingView.getBackground();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    @Override
    public void hideNativeLoading() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        nativeLoadingView.setVisibility(View.GONE);
        openCommentIfRequested();
        eastMarkHeaderView.setVisibility(View.VISIBLE);
        setSubscribeState(LoginHelper.getInstance(activityContext).isLogin());
    }

    private void openCommentIfRequested() {
        // The panel opens only when the launch extras ask for it and the one-shot flag is still
        // set.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.getBoolean("OPEN_COMMENT_KEY", false)) {
                if (openCommentOnStart) {
                    openCommentOnStart = false;
                    if (commentView != null) {
                        commentView.show();
                        if (commentBottomView != null) {
                            commentBottomView.setCommentShowing(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            presenter.requestShareInfo();
        } else {
            if (requestCode == 2 && LoginHelper.getInstance(this).isLogin()) {
                if (commentDialogPresenter != null) {
                    commentDialogPresenter.onLoginSuccess();
                }
            }
            if (requestCode == 3
                    && resultCode == 2
                    && data != null) {
                int loginState = data.getIntExtra("loginState", -1);
                if (loginState == 1) {
                    setSubscribeState(true);
                    presenter.changeSubscribe(topNewsInfo,false);
                    eastMarkHeaderView.startAnimal();
                }

            }
            if (requestCode == 4
                    && resultCode == 3) {
                if (data != null) {
                    // If the result carries no flag, the header's current subscribe state is kept.
                    boolean isSubscribe = data.getBooleanExtra("east_subscri_state", eastMarkHeaderView.isEastMarkAlreadySubscribe());
                    eastMarkHeaderView.setSubscribe(isSubscribe);
                    eastMarkHeadView.setSubscribe(isSubscribe);
                }
            }

            if (requestCode == 14 && resultCode == -1) {
                presenter.syncFavorites();
            }

            if (requestCode == 5 && resultCode == -1) {
                if (LoginHelper.getInstance(this).isLogin()) {
                    openRewardPage();
                }
            }
        }

    }

    /**
     * Pushes the same flag into both subscribe views.
     */
    private void setSubscribeState(boolean subscribe) {
        //登陆页面返回是否订阅状态
        eastMarkHeaderView.setIsSubscribe(subscribe);
        eastMarkHeadView.setIsSubscribe(subscribe);
    }

    @SuppressLint("NewApi")
    private void animateShareTopIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        PropertyValuesHolder pvhInScaleY = PropertyValuesHolder.ofFloat("scaleY", new float[]{0.0F, 1.05F});
        PropertyValuesHolder pvhInScaleX = PropertyValuesHolder.ofFloat("scaleX", new float[]{0.0F, 1.05F});
        shareTopView.setPivotX(AppContextHolder.dp2px(264));
        shareTopView.setPivotY(AppContextHolder.dp2px(54));
        shareTopView.invalidate();
        ObjectAnimator shareTopInAnimator = ObjectAnimator.ofPropertyValuesHolder(shareTopView, new PropertyValuesHolder[]{pvhInScaleX, pvhInScaleY});
        shareTopInAnimator.setDuration(350);
        shareTopInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", new float[]{1.05F, 1.0F});
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", new float[]{1.05F, 1.0F});
        ObjectAnimator shareTopScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(shareTopView, new PropertyValuesHolder[]{pvhScaleX, pvhScaleY});

        shareTopScaleAnimator.setDuration(40);
        shareTopScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet.play(shareTopInAnimator);
        animatorSet.play(shareTopScaleAnimator).after(shareTopInAnimator);
        animatorSet.start();
    }

    @SuppressLint("NewApi")
    private void animateShareBottomIn() {
        PropertyValuesHolder pvhInAlpha = PropertyValuesHolder.ofFloat("alpha", new float[]{0.0F, 1.0F});
        PropertyValuesHolder pvhInScaleX = PropertyValuesHolder.ofFloat("scaleX", new float[]{0.0F, 1.0F});
        PropertyValuesHolder pvhInScaleY = PropertyValuesHolder.ofFloat("scaleY", new float[]{0.0F, 1.0F});
        ObjectAnimator shareBottomInAnimator = ObjectAnimator.ofPropertyValuesHolder(shareBottomView, new PropertyValuesHolder[]{pvhInAlpha,
                pvhInScaleX, pvhInScaleY});
        shareBottomInAnimator.setDuration(500).start();
    }

    @SuppressLint("NewApi")
    private void animateShareTopOut() {
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0F, 0.0F});
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0F, 0.0F});
        shareTopView.setPivotX(AppContextHolder.dp2px(pivotOffset));
        shareTopView.setPivotY(0);
        shareTopView.invalidate();
        ObjectAnimator shareTopOutAnimator = ObjectAnimator.ofPropertyValuesHolder(shareTopView, new PropertyValuesHolder[]{pvhScaleX,
                pvhScaleY});
        shareTopOutAnimator.setDuration(350);
        shareTopOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shareTopOutAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                shareTopView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        shareTopOutAnimator.start();
    }

    @SuppressLint("NewApi")
    private void animateShareBottomOut() {
        PropertyValuesHolder pvhOutAlpha = PropertyValuesHolder.ofFloat("alpha", new float[]{1.0F, 0.0F});
        PropertyValuesHolder pvhOutScaleX = PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0F, 0.0F});
        PropertyValuesHolder pvhOutScaleY = PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0F, 0.0F});
        ObjectAnimator shareBottomOutAnimator = ObjectAnimator.ofPropertyValuesHolder(shareBottomView, new PropertyValuesHolder[]{pvhOutAlpha,
                pvhOutScaleX, pvhOutScaleY});
        shareBottomOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shareBottomOutAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                shareBottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        shareBottomOutAnimator.setDuration(500).start();
    }

    /**
     * Tags the login with source 16 and the given request code. The transition override must
     * follow startActivityForResult to affect that transition.
     */
    private void openLoginWithAnim(int requestCode) {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("login_log_from", 16);
        startActivityForResult(loginIntent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Same as openLoginWithAnim, but tags the login under the "from" key with 18. It is used for
     * the subscribe flow.
     */
    public void openLoginForResult(int requestCode) {
        Intent follow = new Intent(this, LoginActivity.class);
        follow.putExtra("from", 18);
        startActivityForResult(follow, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Appends a hot comment section capped at 10 rows, then a new comment section with every row.
     * For example, 15 hot and 3 new comments add 1 + 10 + 1 + 3 = 15 rows. Each row also goes into
     * listDataSnapshot.
     */
    private void addCommentList(ReviewInfo reviewInfo) {
        if (reviewInfo == null) {
            return;
        }
        List<CommentInfo> hotList = reviewInfo.getHotsdata();
        if (hotList != null && hotList.size() > 0) {
            NewsDetailListInfo listInfo = new NewsDetailListInfo();
            listInfo.setType(1);
            listInfo.setExtraObj(getString(R.string.hotComment));
            listData.add(listInfo);
            listDataSnapshot.add(listInfo);
            int hotCount = 10;
            if (hotList.size() <= 10) {
                hotCount = hotList.size();
            }
            for (int i = 0; i < hotCount; i++) {
                NewsDetailListInfo itemInfo = new NewsDetailListInfo();
                itemInfo.setType(2);
                itemInfo.setExtraObj(hotList.get(i));
                listData.add(itemInfo);
                listDataSnapshot.add(itemInfo);
            }
        }

        List<CommentInfo> newList = reviewInfo.getData();
        if (newList != null && newList.size() > 0) {
            NewsDetailListInfo listInfo = new NewsDetailListInfo();
            listInfo.setType(1);
            listInfo.setExtraObj(getString(R.string.newComment));
            listData.add(listInfo);
            listDataSnapshot.add(listInfo);
            for (int j = 0; j < newList.size(); j++) {
                NewsDetailListInfo itemInfo = new NewsDetailListInfo();
                itemInfo.setType(2);
                itemInfo.setExtraObj(newList.get(j));
                listData.add(itemInfo);
                listDataSnapshot.add(itemInfo);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * True as soon as a section header of type 1 carries either the hot or the new comment title.
     */
    private boolean hasCommentHeader() {
        boolean hasComment = false;
        String newString = getString(R.string.newComment);
        String hotString = getString(R.string.hotComment);
        for (int i = 0; i < listData.size(); i++) {
            NewsDetailListInfo headInfo = listData.get(i);
            if (headInfo.getType() == 1) {
                Object obj = headInfo.getExtraObj();
                if (obj instanceof String) {
                    String header = (String) obj;
                    if (newString.equals(header)) {
                        hasComment = true;
                        break;
                    } else if (hotString.equals(header)) {
                        hasComment = true;
                        break;
                    }
                }
            }
        }

        return hasComment;
    }

    /**
     * Like hasCommentHeader, but matches only the new comment title. It decides whether
     * appendNewComments needs a header.
     */
    private boolean hasNewCommentHeader() {
        boolean hasComment = false;
        String newString = getString(R.string.newComment);
        for (int i = 0; i < listData.size(); i++) {
            NewsDetailListInfo headInfo = listData.get(i);
            if (headInfo.getType() == 1) {
                Object obj = headInfo.getExtraObj();
                if (obj instanceof String) {
                    String header = (String) obj;
                    if (newString.equals(header)) {
                        hasComment = true;
                        break;
                    }
                }
            }
        }

        return hasComment;
    }

    /**
     * Returns the index of the new comment header row, or -1 when there is none or the list is
     * null.
     */
    private int findNewCommentIndex(List<NewsDetailListInfo> infoList) {
        int newIndex = -1;
        if (infoList == null) {
            return newIndex;
        }
        String newString = getString(R.string.newComment);
        for (int i = 0; i < infoList.size(); i++) {
            NewsDetailListInfo headInfo = infoList.get(i);
            if (headInfo.getType() == 1) {
                Object obj = headInfo.getExtraObj();
                if (obj instanceof String) {
                    String header = (String) obj;
                    if (newString.equals(header)) {
                        newIndex = i;
                        break;
                    }
                }
            }
        }

        return newIndex;
    }

    /**
     * Load-more pages carry only new comments. A header is added only if one is missing, and the
     * rows are appended below the existing ones.
     */
    private void appendNewComments(ReviewInfo reviewInfo) {
        if (reviewInfo == null) {
            return;
        }
        List<CommentInfo> newList = reviewInfo.getData();
        if (newList != null && newList.size() > 0) {

            if (!hasNewCommentHeader()) {
                NewsDetailListInfo listInfo = new NewsDetailListInfo();
                listInfo.setType(1);
                listInfo.setExtraObj(getString(R.string.newComment));
                listData.add(listInfo);
                listDataSnapshot.add(listInfo);
            }

            for (int j = 0; j < newList.size(); j++) {
                NewsDetailListInfo itemInfo = new NewsDetailListInfo();
                itemInfo.setType(2);
                itemInfo.setExtraObj(newList.get(j));
                listData.add(itemInfo);
                listDataSnapshot.add(itemInfo);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows 0–8 are fixed views, so a found header index is always above 0. The new comment goes
     * right under it, at the top of the section. With no header, a header and the comment are
     * appended at the end.
     */
    private void insertComment(CommentInfo commentInfo, List<NewsDetailListInfo> infoList) {
        if (commentInfo == null || infoList == null) {
            return;
        }
        int newIndex = findNewCommentIndex(infoList);
        if (newIndex > 0) {
            NewsDetailListInfo itemInfo = new NewsDetailListInfo();
            itemInfo.setType(2);
            itemInfo.setExtraObj(commentInfo);
            infoList.add(newIndex + 1, itemInfo);
        } else {
            NewsDetailListInfo listInfo = new NewsDetailListInfo();
            listInfo.setType(1);
            listInfo.setExtraObj(getString(R.string.newComment));
            infoList.add(listInfo);

            NewsDetailListInfo itemInfo = new NewsDetailListInfo();
            itemInfo.setType(2);
            itemInfo.setExtraObj(commentInfo);
            infoList.add(itemInfo);
        }
    }

    @Override
    public void onCommentsLoaded(ReviewInfo reviewInfo) {
        if (reviewInfo == null) {

            if (hasNewCommentHeader()) {
                zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
            } else {
                zeroCommentView.setContentSofaLinearLayoutVisibility(View.VISIBLE);
            }
        } else {
            commentCount = reviewInfo.getTotalrev();
            setBanState(reviewInfo.getIsban());

            commentBottomView.setCommentNum(commentCount + "");

            // For example, with a threshold of 10, a total of 12 updates both title bars, while a
            // total of 10 leaves them unchanged.
            if (commentCount > commentCountThreshold) {
                String commentNumString = String.format(getString(R.string.commentNum), commentCount + "");
                if (null != titleBarView) {
                    titleBarView.setCommentNumText(commentNumString);
                }
                if (null != listTitleBarView) {
                    listTitleBarView.setCommentNumText(commentNumString);
                }
            }

            List<CommentInfo> newList = reviewInfo.getData();
            List<CommentInfo> hotList = reviewInfo.getHotsdata();
            if ((newList != null && newList.size() > 0)
                    || hotList != null && hotList.size() > 0) {
                if (zeroCommentView != null) {
                    zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
                }
                addCommentList(reviewInfo);
                listView.setPullLoadEnable(true);
            } else {
                if (zeroCommentView != null) {

                    if (hasNewCommentHeader()) {
                        zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
                    } else {
                        zeroCommentView.setContentSofaLinearLayoutVisibility(View.VISIBLE);
                    }

                }
                listView.setPullLoadEnable(false);
            }
        }
    }

    @Override
    public void onCommentsLoadFailed() {

        if (zeroCommentView != null) {

            if (hasCommentHeader()) {
                zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
            } else {
                zeroCommentView.setContentSofaLinearLayoutVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Keeps the adapter's ban state in step so its rows apply the same rule as
     * onReviewArticleClick.
     */
    private void setBanState(int isban) {
        banState = isban;
        if (adapter != null) {
            adapter.setBanState(banState);
        }
    }

    @Override
    public void onCommentPosted(ReviewInfo reviewInfo) {
        if (reviewInfo == null) {
            return;
        }

        CommentInfo dataInfo = reviewInfo.getComment();
        CommentInfo dataClone = null;
        CommentInfo listClone = null;
        if (dataInfo != null) {
            try {
                dataClone = (CommentInfo) dataInfo.clone();
                listClone = (CommentInfo) dataInfo.clone();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (zeroCommentView != null) {
            zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
        }
        if (commentView != null) {
            commentView.addComment(dataClone, reviewInfo.getTopNewsInfo());
        }

        commentCount = commentCount + 1;
        commentBottomView.setCommentNum(commentCount + "");
        if (commentCount > commentCountThreshold) {
            String commentNumString = String.format(getString(R.string.commentNum), commentCount + "");
            if (null != titleBarView) {
                titleBarView.setCommentNumText(commentNumString);
            }
            if (null != listTitleBarView) {
                listTitleBarView.setCommentNumText(commentNumString);
            }
        }

        insertComment(listClone, listData);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        int newIndex = findNewCommentIndex(listData);
        listView.setSelection(newIndex);
    }

    @Override
    public void onMoreCommentsLoaded(ReviewInfo reviewInfo) {
        listView.stopLoadMore();
        if (reviewInfo == null || reviewInfo.getData() == null
                || reviewInfo.getData().size() == 0) {
            listView.setLoadMoreHint(getResources().getString(R.string.no_more_comment));
        }
        appendNewComments(reviewInfo);
    }

    @Override
    public void onMoreCommentsFailed() {
        listView.stopLoadMore();
    }

    @Override
    public void onReplyPosted(ReviewInfo reviewInfo, String realReason, boolean needCheck) {
        commentCount = commentCount + 1;
        commentBottomView.setCommentNum(commentCount + "");
        if (commentCount > commentCountThreshold) {
            String commentNumString = String.format(getString(R.string.commentNum), commentCount + "");
            if (null != titleBarView) {
                titleBarView.setCommentNumText(commentNumString);
            }
            if (null != listTitleBarView) {
                listTitleBarView.setCommentNumText(commentNumString);
            }
        }
    }

    @Override
    public void refreshHotNews() {
        if (topNewsView != null) {
            topNewsView.refreshNews();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateSofaView() {
        if (hasCommentHeader()) {
            if (null != zeroCommentView) {
                zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
            }
        } else {
            if (null != zeroCommentView) {
                zeroCommentView.setContentSofaLinearLayoutVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ignores every share menu item except the collection entry, which toggles the favorite.
     */
    class CollectionClickListener implements ItemClickListener {

        @Override
        public void onClick(View v, Object item) {
            switch (v.getId()) {
                case R.id.ll_collection:
                    presenter.toggleFavorite();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void showCommentBottomView() {
        commentBottomView.setVisibility(View.VISIBLE);
        commentBottomView.setCommentNum(commentCount + "");
        if (commentCount > commentCountThreshold) {
            String commentNumString = String.format(getString(R.string.commentNum), commentCount + "");
            if (null != titleBarView) {
                titleBarView.setCommentNumText(commentNumString);
            }
            if (null != listTitleBarView) {
                listTitleBarView.setCommentNumText(commentNumString);
            }
        }
    }

    @Override
    public void showNewsAd(NewsEntity news) {
        newsLoaded = true;
        updateAdStatus();
        if (newsContentView != null) {
            newsContentView.bindAd(news);
        }
    }

    @Override
    public void showRelatedAd(NewsEntity news) {
        if (relatedContentView != null) {
            relatedContentView.bindAd(news);
        }
    }

    private void initListView() {
        // Pull-to-refresh is enabled because onRefresh uses it to leave the page. Load-more starts
        // off until onCommentsLoaded finds comments.
        listView = (RefreshFinishXListView) findViewById(R.id.listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setXHeaderViewListener(xHeaderListener);
        listView.setOnScrollListener(scrollListener);
        listView.setXListViewListener(refreshListener);
        listData.clear();

        listTitleBarView = new NewsDetailTitleView(activityContext);
        listTitleBarView.setPullDownState(false);
        listTitleBarView.setNewsDetailTitleViewListener(titleViewListener);
        NewsDetailListInfo titleListInfo = new NewsDetailListInfo();
        titleListInfo.setType(0);
        titleListInfo.setExtraObj(listTitleBarView);
        // The fixed rows in order are 0 title bar, 1 subscribe header, 2 web header, 3 author
        // head, 4 ad header, 5 news ad, 6 hot news, 7 related ad and 8 zero-comment placeholder.
        // restoreReadingPosition and the scroll listener depend on these indexes.
        listData.add(0, titleListInfo);

        eastMarkHeaderView = new NewsDetailEastMarkHeaderView(activityContext);
        eastMarkHeaderView.setEaseMarkClick(markChangeListener);
        eastMarkHeaderView.setOnClick(subscribeClickListener);
        NewsDetailListInfo mNewsDetailListInfo = new NewsDetailListInfo();
        mNewsDetailListInfo.setType(0);
        mNewsDetailListInfo.setExtraObj(eastMarkHeaderView);
        listData.add(1, mNewsDetailListInfo);

        webHeaderView = new NewsDetailWebHeaderView(activityContext);
        NewsDetailListInfo webListInfo = new NewsDetailListInfo();
        webListInfo.setType(0);
        webListInfo.setExtraObj(webHeaderView);
        listData.add(2, webListInfo);

        eastMarkHeadView = new NewsDetailEastMarkHeadView(activityContext);
        eastMarkHeadView.setEaseMarkClick(markChangeListener);
        eastMarkHeadView.setOnClick(subscribeClickListener);
        NewsDetailListInfo headerInfo = new NewsDetailListInfo();
        headerInfo.setType(0);
        headerInfo.setExtraObj(eastMarkHeadView);
        listData.add(3, headerInfo);


        adHeaderView = new NewsDetailAdHeaderView(activityContext);
        NewsDetailListInfo listInfo = new NewsDetailListInfo();
        listInfo.setType(0);
        listInfo.setExtraObj(adHeaderView);
        listData.add(4, listInfo);

        customShareView = new NewsDetailCustomShareView(activityContext);
        customShareView.setCustomShareViewOnItemClickListener(customShareListener);
        customShareView.setFeedBackErrorOnClickListener(feedBackListener);
        NewsDetailListInfo customShareInfo = new NewsDetailListInfo();
        customShareInfo.setType(0);
        customShareInfo.setExtraObj(customShareView);

        newsContentView = new NewsDetailAdView(activityContext);
        newsContentView.setNewsDetailContentViewOnAdClickListener(adClickListener);
        NewsDetailListInfo newsListInfo = new NewsDetailListInfo();
        newsListInfo.setType(0);
        newsListInfo.setExtraObj(newsContentView);
        listData.add(5, newsListInfo);

        topNewsView = new NewsDetailHotNewsView(activityContext);
        topNewsView.setTopNewsAdapterOnItemClickListener(topNewsClickListener);
        NewsDetailListInfo hotNewsListInfo = new NewsDetailListInfo();
        hotNewsListInfo.setType(0);
        hotNewsListInfo.setExtraObj(topNewsView);
        listData.add(6, hotNewsListInfo);


        relatedContentView = new NewsDetailAdView(activityContext);
        relatedContentView.setNewsDetailContentViewOnAdClickListener(adClickListener);
        NewsDetailListInfo relatedNewsListInfo = new NewsDetailListInfo();
        relatedNewsListInfo.setType(0);
        relatedNewsListInfo.setExtraObj(relatedContentView);
        listData.add(7, relatedNewsListInfo);

        zeroCommentView = new NewsDetailZeroCommentView(activityContext);
        zeroCommentView.setOnClickListener(zeroCommentClickListener);
        NewsDetailListInfo zeroCommentInfo = new NewsDetailListInfo();
        zeroCommentInfo.setType(0);
        zeroCommentInfo.setExtraObj(zeroCommentView);
        listData.add(8, zeroCommentInfo);

        // The adapter gets the same list instance, so direct edits to listData show after
        // notifyDataSetChanged.
        adapter = new NewsDetailAdapter(activityContext, listData, topNewsInfo, getCommentNewsType(), commentDialogPresenter, listView);
        adapter.setOnCommentClickListener(new ItemClickListener() {

            @Override
            public void onClick(View v, Object item) {

                CommentInfo commentInfo = (CommentInfo) item;

                // A tap on a comment row goes to the presenter and also refreshes the same comment
                // in the panel.
                presenter.onCommentItemClick(commentInfo, getCommentNewsType());
                if (commentView != null) {
                    commentView.updateComment(commentInfo);
                }
            }

        });
        adapter.setOnDataChangeListener(new NewsDetailAdapter.OnDataChangeListener() {

            @Override
            public void onDataChange() {
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);

        // Both author views stay invisible, keeping their space, until loading finishes or the
        // presenter reveals them.
        eastMarkHeaderView.setVisibility(View.INVISIBLE);
        eastMarkHeadView.setVisibility(View.INVISIBLE);
    }

    private void scheduleShareHide() {
        // After 5000 ms the bottom bubble is animated away, but only if it is still visible.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shareBottomView != null && shareBottomView.getVisibility() == View.VISIBLE) {
                    animateShareBottomOut();
                }
            }
        }, 5000);

    }

    View.OnClickListener subscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The subscribe header view is treated as the source of truth for the current state.
            boolean isSub = eastMarkHeaderView.isEastMarkAlreadySubscribe();
            userInfo.setAlreadySub(isSub);
            presenter.onSubscribeClick(userInfo);
        }
    };

    EastMarkSubscribeView.EaseMarkClickListener markChangeListener = new EastMarkSubscribeView.EaseMarkClickListener() {
        @Override
        public void onMarkChange(View view, boolean isChecked) {
            // Logs event 232, then asks the presenter to change the subscription to the checked
            // state.
            EventReporter.onEvent("232", null);
            presenter.changeSubscribe(topNewsInfo, isChecked);
        }
    };

    private android.view.View.OnClickListener headerClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The bottom bubble passes 2, so it takes the non-top branch of hideShareButton. A tap
            // on the failure layout retries the load.
            switch (v.getId()) {
                case R.id.iv_share_bottom:
                    hideShareButton(2);
                    break;

                case R.id.iv_share_top:
                    hideShareButton(0);
                    break;

                case R.id.ll_fail_laoding:
                    presenter.loadNews();
                    break;


                default:
                    break;
            }
        }
    };

    private ShareLoginTipDialog.OnDialogListener loginTipListener = new ShareLoginTipDialog.OnDialogListener() {

        @Override
        public void OnLogin() {
            // Logging in uses request code 1, which reloads share data on return. Cancelling
            // reloads share data as well.
            openLoginWithAnim(1);
        }

        @Override
        public void OnCancel() {
            presenter.requestShareInfo();
        }
    };

    private ItemClickListener topNewsClickListener = new ItemClickListener() {

        @Override
        public void onClick(View v, Object item) {
            // ClickFilter drops a tap that comes too soon after the last one. An AdTag that
            // handles the click stops any further navigation.
            if (!ClickFilter.isClickAllowed()) {
                return;
            }
            NewsEntity news = (NewsEntity) item;
            String realUrl = news.getTitledisplay();
            NewsViewBinder.recordTitleClick(activityContext, realUrl);

            AdTag adTag = news.getAdTag();
            if (adTag != null && adTag.handleClick(v)) {
                return;
            }

            String newsType = news.getType();
            if ("loadToMain".equals(newsType)) {
                presenter.backToMain();
            } else {
                // The flags come from strings through StringUtils.toInt and go into a new
                // TopNewsInfo. That local variable hides the activity field, which is reached
                // through EastMarkDetailActivity.this below.
                int hotnews = 0, isJian = 0, isvideo = 0;
                hotnews = StringUtils.toInt(news.getHotnews());
                isJian = StringUtils.toInt(news.getIsJian());
                isvideo = StringUtils.toInt(news.getIsvideo());

                int miniimgSize = news.getMiniimg() != null ? news.getMiniimg().size() : 0;
                TopNewsInfo topNewsInfo = new TopNewsInfo(news.getDate(), 0,
                        news.getLbimg(), news.getMiniimg(),
                        miniimgSize, "", news.getSource(), "", news.getTopic(), news.getType(),
                        news.getUrl(), hotnews, 0, isJian, isvideo, news.getRecommendtype(), "",
                        news.getPreload());
                topNewsInfo.setIsadv(news.getIsadv());
                topNewsInfo.setSuptop(news.getSuptop());
                topNewsInfo.setPgnum(1);
                topNewsInfo.setEast(news.getEast());

                // Ad items without an AdTag branch on isdsp. Non-DSP ads may let GLAdTag handle
                // the click. DSP ads report a click with the current page's url key, sending
                // "null" when it is missing, and the response is ignored.
                if ("1".equals(news.getIsadv())
                        && adTag == null) {
                    if (!"1".equals(news.getIsdsp())) {
                        GLAdTag glAdTag = news.getGlAdTag();
                        if (glAdTag != null) {
                            if (glAdTag.handleClick(v, topNewsInfo, newsType)) {
                                return;
                            }
                        }
                    } else {
                        AdModel adModel = new AdModel(activityContext);
                        String currentUrl = "null";
                        if (EastMarkDetailActivity.this.topNewsInfo != null) {
                            currentUrl = StringUtils.getUrlKey(EastMarkDetailActivity.this.topNewsInfo.getUrl());
                        }
                        adModel.postStatistToServer("click", currentUrl == null || currentUrl.equals("") ? "null"
                                : currentUrl, news.getUrl(), news.getAdv_id(), news.getAccurateurl(), "detail", news
                                .getAdInPageNum() + "", news.getAdidx() + "", new retrofit2.Callback<SimpleHttpResposeEntity>() {

                            @Override
                            public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {

                            }

                            @Override
                            public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
                            }
                        });
                    }
                    // One particular source value opens IntegralActivity with the ad url. Every
                    // other ad opens through NewsJumper.
                    if ("兑兑看".equals(news.getSource())) {
                        Intent intent = new Intent(EastMarkDetailActivity.this, IntegralActivity.class);
                        intent.putExtra("rurl", news.getUrl());
                        intent.putExtra("source", IntegralActivity.SOURCE_AD);
                        startActivity(intent);
                    } else {
                        NewsJumper.openDspNews(EastMarkDetailActivity.this, news.getUrl(), topNewsInfo, topNewsInfo.getType(), "from_dsp");
                    }
                } else {
                    // Non-ad items are routed in order: video news, then special topics, then this
                    // app's east articles, then plain news. A video with preload 0 uses the plain
                    // opener, otherwise the preload one. The current page url is passed as the
                    // root title.
                    String rootTitle = EastMarkDetailActivity.this.topNewsInfo.getUrl();
                    if ("1".equals(news.getVideonews())) {
                        topNewsInfo.setVideo_link(news.getVideo_link());
                        topNewsInfo.setVideonews(news.getVideonews());
                        topNewsInfo.setVideoalltime(news.getVideoalltime());
                        topNewsInfo.setComment_count(news.getComment_count());
                        topNewsInfo.setFilesize(news.getFilesize());
                        if (news.getPreload() == 0) {
                            NewsNavigator.openVideoNews(EastMarkDetailActivity.this, topNewsInfo, "-1", topNewsInfo.getType(), rootTitle);
                        } else {
                            NewsNavigator.openVideoNewsWithPreload(EastMarkDetailActivity.this, topNewsInfo, true, "-1", topNewsInfo.getType(), rootTitle, false);
                        }
                    } else if (news.getIssptopic() == 1) {
                        topNewsInfo.setIssptopic(1);
                        NewsNavigator.openTopic(EastMarkDetailActivity.this, topNewsInfo, "-1", topNewsInfo.getType(), rootTitle);

                    } else if (topNewsInfo.getEast() == 1) {
                        NewsNavigator.openEastMarkNews(EastMarkDetailActivity.this, topNewsInfo, "-1", topNewsInfo.getType(), rootTitle);
                    } else {
                        NewsNavigator.openNews(EastMarkDetailActivity.this, topNewsInfo, "-1", topNewsInfo.getType(), rootTitle);
                    }
                }
            }
        }
    };

    private RefreshFinishXListView.IXListViewListener refreshListener = new RefreshFinishXListView.IXListViewListener() {

        // Pulling the list down far enough leaves the page, using the exit helper and a slide-down
        // transition.
        @Override
        public void onRefresh() {
            EventReporter.onEvent("290", null);
            shareHelper.onPullExit(EastMarkDetailActivity.this, true);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_to_bottom);
        }

        @Override
        public void onLoadMore() {
            // Further comment pages come from the presenter's comment loader and arrive in
            // onMoreCommentsLoaded.
            presenter.getCommentLoader().loadMore();
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // When scrolling stops, the header label and the top offset of the first visible child
            // are saved, so restoreReadingPosition can return to the same spot.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                View headView = listView.getChildAt(0);

                int headerTop = 0;
                if (headView != null) {
                    headerTop = headView.getTop();
                }
                presenter.saveReadingPosition(scrollHeaderLabel, headerTop);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Uses the fixed row layout. For example, first 4 with 5 visible gives last 8, so hot
            // news. First 6 with 6 visible gives last 11, so comments. First 0 falls to the
            // article branch, where rows 0–2 count as the subscribe header.
            int lastVisibleItemPosition = firstVisibleItem + visibleItemCount - 1;
            if (lastVisibleItemPosition > 3 && firstVisibleItem != 0) {
                if (lastVisibleItemPosition > 3 && lastVisibleItemPosition <= 9) {
                    scrollStateLabel = "hotnewsdidshow";
                    scrollHeaderLabel = "hotnewsdidshow";
                } else {
                    scrollStateLabel = "commentdidishow";
                    scrollHeaderLabel = "commentdidishow";
                    if (firstCommentScroll) {
                        firstCommentScroll = false;
                        EventReporter.onEvent("138", "");
                    }
                }
            } else {
                if (firstVisibleItem <= 2) {
                    scrollHeaderLabel = "subscribe_header";
                } else {
                    scrollHeaderLabel = "newstextdidshow";
                }
                scrollStateLabel = "newstextdidshow";
            }

            // While the comment panel is closed, the bottom bar's comment-showing state follows
            // whether the list has reached the comments.
            if (commentView.getVisibility() != View.VISIBLE) {

                if ("commentdidishow".equals(scrollStateLabel)) {

                    if (commentBottomView != null) {
                        commentBottomView.setCommentShowing(true);
                    }
                } else {
                    if (commentBottomView != null) {
                        commentBottomView.setCommentShowing(false);
                    }

                }
            }

            // Reported on every scroll event, not only when the label changes.
            presenter.onReadingStateChanged(scrollStateLabel);
        }
    };

    private NewsDetailCustomShareView.OnShareItemClickListener customShareListener = new NewsDetailCustomShareView.OnShareItemClickListener() {

        @Override
        public void onItemClick(Object object) {
            // Inline share items go through the platform check in onPlatformSelected.
            onPlatformSelected(object);
        }

    };

    private NewsDetailCustomShareView.OnFeedBackErrorClickListener feedBackListener = new NewsDetailCustomShareView.OnFeedBackErrorClickListener() {

        @Override
        public void onFeedBackErrorClick(View v) {
            // Logs event 168, then passes the error report from the inline share view to the
            // presenter.
            EventReporter.onEvent("168", null);
            presenter.feedBackError();
        }
    };

    private NewsDetailAdView.OnAdClickListener adClickListener = new NewsDetailAdView.OnAdClickListener() {

        @Override
        public void onAdClick(View v, NewsEntity news) {
            // Both ad rows share this listener, and the presenter handles the click.
            presenter.onAdClick(news, v);
        }

    };

    /**
     * Both title bars share these handlers, so back, more and comment taps act the same wherever
     * the bar is.
     */
    private NewsDetailTitleView.NewsDetailTitleViewListener titleViewListener = new NewsDetailTitleView.NewsDetailTitleViewListener() {
        @Override
        public void onBackClick() {
            presenter.onBack();
        }

        @Override
        public void onMoreClick() {
            presenter.onMoreClick();
        }

        @Override
        public void onCommentClick() {
            toggleCommentPanel();
        }
    };

    private XHeaderView.XHeaderViewListener xHeaderListener = new XHeaderView.XHeaderViewListener() {

        @Override
        public void onHeightChanger(int curHeight) {
            // A header taller than 0 means the list is being pulled down. The fixed bar is hidden
            // and the list's own bar switches to its pull-down state. A height of 0 restores the
            // fixed bar.
            if (curHeight > 0) {
                listTitleBarView.setPullDownState(true);
                titleBarLayout.setVisibility(View.GONE);
            } else {
                listTitleBarView.setPullDownState(false);
                titleBarLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    private View.OnClickListener zeroCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the empty-comment placeholder logs event 227 and opens the comment dialog
            // directly.
            if (commentDialogPresenter != null) {
                EventReporter.onEvent("227", null);
                commentDialogPresenter.showCommentDialog();
            }
        }
    };

    private ConfigDialog.Builder.OnFeedBackErrorClick feedBackErrorListener = new ConfigDialog.Builder.OnFeedBackErrorClick() {

        @Override
        public void OnFeedBackErrorClickListener() {
            // Logs the same event 168 as the inline feedback entry, closes the dialog and sends
            // the report.
            EventReporter.onEvent("168", null);
            if (configDialog != null) {
                configDialog.dismiss();
            }
            if (presenter != null) {
                presenter.feedBackError();
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first lets the sync guide hide itself, and then normal dispatch goes ahead.
        AppContextHolder.hideGuideOnTouch(ev, syncFavoriteGuideView);
        return super.dispatchTouchEvent(ev);
    }

    private void showSyncGuide() {
        // The guide appears only when the remote flag is on and no account id is stored. A local
        // flag is written the first time it shows, so it appears at most once.
        if (PreferenceUtils.getBoolean(AppContextHolder.getContext(), "login_guide_first_fav", false)
                && StringUtils.isEmpty(LoginHelper.getInstance(AppContextHolder.getContext()).getAccid())) {
            //首次收藏引导
            if (!PreferenceUtils.getBoolean(AppContextHolder.getContext(), "local_has_show_first_fav", false)) {
                syncFavoriteGuideView.setVisibility(View.VISIBLE);
                syncFavoriteGuideView.setOnSyncViewClickListener(syncGuideListener);
                PreferenceUtils.putBoolean(AppContextHolder.getContext(), "local_has_show_first_fav", true);
            }
        }
    }

    private SyncFavoriteGuideView.SyncViewClickListener syncGuideListener = new SyncFavoriteGuideView.SyncViewClickListener() {
        @Override
        public void onSyncNow() {
            // Hides the guide and opens login with request code 14. On success, onActivityResult
            // syncs favorites.
            syncFavoriteGuideView.setVisibility(View.GONE);
            Intent intent = null;
            intent = new Intent(EastMarkDetailActivity.this, LoginActivity.class);
            intent.putExtra("login_log_from", 14);
            startActivityForResult(intent, 14);
        }

        @Override
        public void onClose() {
            syncFavoriteGuideView.setVisibility(View.GONE);
        }
    };

    /**
     * 根据广告和热点新闻的加载情况更新分隔视图
     */
    private void updateAdStatus() {

        // Returns early if the list rows were never built. Once the ad has loaded, its bottom line
        // is set to 0. With hot news loaded the header shows the hot news style, with only the ad
        // loaded it shows the other style, and with neither it is left unchanged.
        if (adHeaderView == null) {
            return;
        }

        if (newsLoaded) {
            if (newsContentView != null) {
                    newsContentView.setBottomLineStatus(0);
            }
        }

        if (topNewsLoaded) {
            adHeaderView.showWithHotNews();
        } else {
            if (newsLoaded && !topNewsLoaded) {
                adHeaderView.showWithoutHotNews();
            }
        }
    }
}
