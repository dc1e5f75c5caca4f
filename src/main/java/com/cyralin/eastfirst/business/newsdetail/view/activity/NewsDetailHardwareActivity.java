/*
 * Runs the news detail screen and acts as the view for a presenter that loads the article, its
 * ads, hot news and comments, then calls back into this class. An article appears either as a full
 * web page or inside a list that shows the web view followed by related, recommended, ad, share,
 * hot-news and comment rows. onCreate rewrites some launch intents, reads the extras, builds the
 * views and the list, gives the web view to the presenter and only then starts loading. Scrolling
 * sets a shared section name, which drives the comment bar mode, the saved reading position and
 * statistics. Comment counts are shown in the bottom bar and in both title views.
 */
package com.cyralin.eastfirst.business.newsdetail.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.adsdk.core.tag.AdTag;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.common.utils.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.TabState;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.view.CommentActionListener;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentBottomView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsdetail.data.model.NewsDetailReadingPosition;
import com.cyralin.eastfirst.business.newsdetail.stat.helper.impl.NewsDetailStatistics;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.NewsDetailContract;
import com.cyralin.eastfirst.business.newsdetail.presentation.presenter.impl.NewsDetailPresenter;
import com.cyralin.eastfirst.business.newsdetail.view.callback.NewsDetailViewAdapter;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailAdView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailCommentView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailHotNewsView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailRecommendView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailRelatedView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailTitleView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailZeroCommentView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.CustomShareView;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.business.newsstream.view.binder.NewsViewBinder;
import com.cyralin.eastfirst.business.newsstream.view.widget.SyncFavoriteGuideView;
import com.cyralin.eastfirst.business.newstopic.bean.NewsCommentHolderInfo;
import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.business.share.view.dialog.NewsShareMenu;
import com.cyralin.eastfirst.business.share.view.dialog.ShareMode;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.presentation.adapter.NewsDetailListAdapter;
import com.cyralin.eastfirst.common.presentation.presenter.comment.CommentDialogPresenter;
import com.cyralin.eastfirst.common.view.ItemClickListener;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.common.view.activity.base.BaseXINActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareFragment;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.dialog.ConfigDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.common.view.widget.refreshfinishxlistview.RefreshFinishXListView;
import com.cyralin.eastfirst.common.view.widget.refreshfinishxlistview.XHeaderView;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastfirst.utils.DialogHelper;
import com.cyralin.eastfirst.utils.NewsJumper;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.tools.CollectionHelper;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailHardwareActivity extends BaseXINActivity
  implements CommentActionListener, NewsDetailContract.DetailView, NewsDetailViewAdapter, ShareFragment, CommentDialogHolderView
{
  /**
   * Horizontal pivot, in dp, used when the top share button shrinks away; the vertical pivot is 0,
   * so the button collapses toward a point 100dp from its left edge on its top edge.
   */
  private static int defaultPivot = 100;
  /**
   * Set once in the static block from AbsListView's private fling runnable field.
   */
  private static Field flingRunnableField;
  /**
   * Stays null when the reflective lookup throws, and then stopFling does nothing.
   */
  private static Method endFlingMethod;
  /**
   * Created while the activity is constructed on the main thread, so its messages and posted
   * runnables run on the UI thread. Message what 1 carries an error drawable that onPageLoadFailed
   * loads on a worker thread, and scheduleShareBottomHide posts its delayed runnable here.
   */
  private Handler uiHandler = new Handler()
  {
    @Override
    public void dispatchMessage(Message msg)
    {
      super.dispatchMessage(msg);
      switch (msg.what)
      {
      case 1:
      {
        Drawable errorImage;
        // Loads the drawable here instead when the message carries no Drawable.
        if ((msg.obj != null) && ((msg.obj instanceof Drawable)))
          errorImage = (Drawable)msg.obj;
        else
          errorImage = NewsDetailHardwareActivity.this.getResources().getDrawable(R.drawable.load_network_error);
        // Repeats the view changes of the direct branch in onPageLoadFailed, after the background
        // image has been set.
        NewsDetailHardwareActivity.this.failLoadingImage.setBackgroundDrawable(errorImage);
        if (NewsDetailHardwareActivity.this.webView != null)
          NewsDetailHardwareActivity.this.webView.setVisibility(View.GONE);
        if (NewsDetailHardwareActivity.this.titleView != null)
          NewsDetailHardwareActivity.this.titleView.setLoadingProgressBarVisibility(View.GONE);
        if (NewsDetailHardwareActivity.this.listTitleView != null)
          NewsDetailHardwareActivity.this.listTitleView.setLoadingProgressBarVisibility(View.GONE);
        NewsDetailHardwareActivity.this.nativeLoadingView.setVisibility(View.GONE);
        NewsDetailHardwareActivity.this.failLoadingLayout.setVisibility(View.VISIBLE);
        break;
      }
      default:
        break;
      }
    }
  };
  private NewsDetailPresenter presenter;
  private CommentBottomView commentBottomView;
  private ConfigDialog configDialog;
  private DialogHelper dialogHelper;
  private AnimationDrawable loadingAnimation;
  private TopNewsInfo newsInfo;
  private NewsDetailStatistics statisticsHelper;
  private String type;
  private String index;
  private String from;
  private String fromPushDialog;
  /**
   * Copied from the article info in readIntentExtras and passed to the title view; initViews sets
   * the night overlay only when this value is 0.
   */
  private int preload;
  private SyncFavoriteGuideView syncGuideView;
  private LinearLayout titleBarLayout;
  private NewsDetailTitleView titleView;
  private NewsDetailTitleView listTitleView;
  private LinearLayout originalWebContent;
  private ImageView shareTopButton;
  private RelativeLayout nativeContent;
  private RefreshFinishXListView listView;
  private NewsDetailRelatedView relatedView;
  private NewsDetailRecommendView recommendView;
  private NewsDetailCommentView commentView;
  private NewsDetailAdView adContentView;
  private CustomShareView customShareView;
  private NewsDetailHotNewsView topNewsView;
  private NewsDetailAdView bottomAdView;
  private NewsDetailZeroCommentView zeroCommentView;
  private ImageView shareBottomButton;
  private LinearLayout failLoadingLayout;
  private ImageView failLoadingImage;
  private RelativeLayout rootLayout;
  private ImageView nativeLoadingView;
  private CurlWebView webView;
  /**
   * Total comment count from the last review info, raised by one for each posted or added comment.
   * It is shown in the bottom bar and, above the threshold, in both title views.
   */
  private int commentCount = 0;
  /**
   * A value above zero blocks article reviews in onReviewArticleClick. It is set from the review
   * info and also passed to the adapter.
   */
  private int banState = 0;
  /**
   * Holds one of the three section names written by the scroll listener: article text, hot news or
   * comments. toggleCommentView, scrollToSection and the scroll listener compare it by string
   * equality, so the spellings must match exactly.
   */
  private String currentSection = "newstextdidshow";
  /**
   * Makes the comment exposure event fire only on the first scroll into the comment section during
   * this activity's life.
   */
  private boolean firstCommentExposed = true;
  /**
   * 0 sends startShare to the share dialog and 1 sends it to the share widget in the list.
   * handleShareTarget sets it before a refresh, and setCopyShare and resetShareAndRefresh put it
   * back to 0.
   */
  private int sharePlatformType = 0;
  private ShareLoginTipDialog shareLoginTipDialog;
  private NewsShareMenu shareDialog;
  private String shareMode = ShareMode.NORMAL;
  private CommentDialogPresenter commentDialogPresenter;
  /**
   * Read from a preference string in initViews. The count text in the title views is written only
   * when the count is strictly greater than this value.
   */
  private int commentNumThreshold = 0;
  private NewsDetailListAdapter adapter;
  /**
   * The rows the adapter shows. The first eight are the fixed rows built in initListView, and
   * comment headers and comment rows follow them.
   */
  private List<NewsDetailListInfo> displayList = new ArrayList();
  /**
   * Gets the same header and comment rows as displayList when comments are appended. It has none
   * of the fixed rows and none of the comments placed by insertCommentIntoList.
   */
  private List<NewsDetailListInfo> allItems = new ArrayList();
  private View nightView;
  /**
   * One-shot guard. The open-comments request from the intent opens the panel only once, whichever
   * of hideNativeLoading or setContentOrLoad reaches it first.
   */
  private boolean openCommentPending = true;

  /**
   * True while the pull-to-refresh header is open; dispatchTouchEvent then swallows every
   * ACTION_DOWN.
   */
  private boolean touchBlocked = false;

  /**
   * These two flags record whether the ad and the hot-news data have arrived. updateRelatedState
   * reads them to decide how the recommend row is finished.
   */
  private boolean adDataLoaded = false;
  private boolean listDataLoaded = false;

  /**
   * Sends the retry layout to a new content load and each share button to its hide animation. The
   * bottom button passes 2, and any value other than 0 picks the bottom animation.
   */
  private View.OnClickListener clickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      switch (view.getId())
      {
      case R.id.ll_fail_laoding:
        NewsDetailHardwareActivity.this.presenter.loadContent();
        break;
      case R.id.iv_share_bottom:
        NewsDetailHardwareActivity.this.toggleShareButtonAnimation(2);
        break;
      case R.id.iv_share_top:
        NewsDetailHardwareActivity.this.toggleShareButtonAnimation(0);
        break;
      default:
        break;
      }
    }
  };

  /**
   * Shown by showSyncFavoriteGuide. Sync now opens login with request code 14, and
   * onActivityResult turns that into presenter.onLoginSuccess only when the result is RESULT_OK.
   */
  private SyncFavoriteGuideView.SyncViewClickListener syncGuideListener = new SyncFavoriteGuideView.SyncViewClickListener()
  {
    @Override
    public void onSyncNow()
    {
      NewsDetailHardwareActivity.this.syncGuideView.setVisibility(View.GONE);
      Intent intent = new Intent(NewsDetailHardwareActivity.this, LoginActivity.class);
      intent.putExtra("login_log_from", 14);
      NewsDetailHardwareActivity.this.startActivityForResult(intent, 14);
    }

    @Override
    public void onClose()
    {
      NewsDetailHardwareActivity.this.syncGuideView.setVisibility(View.GONE);
    }
  };

  /**
   * Passes the platform picked in the share widget in the list to handleShareTarget.
   */
  private CustomShareView.OnItemClickListener shareItemClickListener = new CustomShareView.OnItemClickListener()
  {
    @Override
    public void onItemClick(Object platform)
    {
      NewsDetailHardwareActivity.this.handleShareTarget(platform);
    }
  };

  private CustomShareView.OnFeedBackClickListener feedBackClickListener = new CustomShareView.OnFeedBackClickListener()
  {
    @Override
    public void onFeedBackClick(View view)
    {
      EventReporter.report("168", null);
      NewsDetailHardwareActivity.this.presenter.reportError();
    }
  };

  private NewsDetailAdView.OnAdClickListener adClickListener = new NewsDetailAdView.OnAdClickListener()
  {
    @Override
    public void onAdClick(View view, NewsEntity news)
    {
      NewsDetailHardwareActivity.this.presenter.onAdClick(news, view);
    }
  };

  /**
   * Used by both the floating title bar and the title row inside the list, so either title handles
   * back, share and comment the same way.
   */
  private NewsDetailTitleView.TitleViewListener titleViewListener = new NewsDetailTitleView.TitleViewListener()
  {
    @Override
    public void onBack()
    {
      NewsDetailHardwareActivity.this.presenter.onBackPressed();
    }

    @Override
    public void onShare() {
      NewsDetailHardwareActivity.this.presenter.onShareClick();
    }

    @Override
    public void onComment() {
      NewsDetailHardwareActivity.this.toggleCommentView();
    }
  };
  /**
   * Pulling the list header past its refresh point closes the screen instead of reloading. It
   * marks the close as caused by a pull in the dialog helper, finishes and plays slide animations.
   * Load-more asks the presenter's comment loader for the next page, which returns through
   * onMoreCommentsLoaded.
   */
  private RefreshFinishXListView.IXListViewListener refreshListener = new RefreshFinishXListView.IXListViewListener()
  {
    @Override
    public void onRefresh()
    {
      EventReporter.report("290", null);
      NewsDetailHardwareActivity.this.dialogHelper.setClosedByPull(NewsDetailHardwareActivity.this, true);
      NewsDetailHardwareActivity.this.finish();
      NewsDetailHardwareActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onLoadMore() {
      NewsDetailHardwareActivity.this.presenter.getCommentLoader().loadMore();
    }
  };
  private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
  {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
      // Clears focus as soon as a finger drag starts, so a focused view inside a row gives up
      // focus while the list moves.
      if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState)
      {
        View focused = NewsDetailHardwareActivity.this.getCurrentFocus();
        if (focused != null)
          focused.clearFocus();
      }
      else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
      {
        // When scrolling stops, saves the section and the pixel top of the first visible child; an
        // empty list saves 0. scrollToSection later uses these values to restore the position.
        View firstChild = NewsDetailHardwareActivity.this.listView.getChildAt(0);
        int top = firstChild != null ? firstChild.getTop() : 0;
        NewsDetailHardwareActivity.this.presenter.saveReadingPosition(NewsDetailHardwareActivity.this.currentSection, top);
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
      // Maps the visible range to a section using the fixed row order. With first=1 and 4 rows
      // visible, last=4 gives hot news. With first=5 and 5 visible, last=9 gives comments. A range
      // that starts at row 0, or ends at row 2 or earlier, stays on article text.
      int lastVisible = firstVisibleItem + visibleItemCount - 1;
      if ((lastVisible > 2) && (firstVisibleItem != 0))
      {
        if ((lastVisible > 2) && (lastVisible <= 7))
        {
          NewsDetailHardwareActivity.this.currentSection = "hotnewsdidshow";
        }
        else
        {
          NewsDetailHardwareActivity.this.currentSection = "commentdidishow";
          if (NewsDetailHardwareActivity.this.firstCommentExposed)
          {
            NewsDetailHardwareActivity.this.firstCommentExposed = false;
            EventReporter.report("138", "");
          }
        }
      }
      else
      {
        NewsDetailHardwareActivity.this.currentSection = "newstextdidshow";
      }
      // The bottom bar's comment mode follows the section only while the comment panel is hidden;
      // while the panel is open, toggleCommentView sets that mode.
      if (NewsDetailHardwareActivity.this.commentView.getVisibility() != View.VISIBLE)
      {
        if ("commentdidishow".equals(NewsDetailHardwareActivity.this.currentSection))
        {
          if (NewsDetailHardwareActivity.this.commentBottomView != null)
            NewsDetailHardwareActivity.this.commentBottomView.setCommentMode(true);
        }
        else if (NewsDetailHardwareActivity.this.commentBottomView != null)
          NewsDetailHardwareActivity.this.commentBottomView.setCommentMode(false);
      }
      // Runs on every scroll callback, not only when the section actually changes.
      NewsDetailHardwareActivity.this.presenter.onSectionChanged(NewsDetailHardwareActivity.this.currentSection);
    }
  };
  /**
   * The empty-comment sofa row opens the comment input directly.
   */
  private View.OnClickListener zeroCommentClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      if (NewsDetailHardwareActivity.this.commentDialogPresenter != null)
      {
        EventReporter.report("227", null);
        NewsDetailHardwareActivity.this.commentDialogPresenter.show();
      }
    }
  };
  private ConfigDialog.Builder.OnFeedBackErrorClick feedBackErrorListener = new ConfigDialog.Builder.OnFeedBackErrorClick()
  {
    @Override
    public void OnFeedBackErrorClickListener()
    {
      EventReporter.report("168", null);
      if (NewsDetailHardwareActivity.this.configDialog != null)
        NewsDetailHardwareActivity.this.configDialog.dismiss();
      if (NewsDetailHardwareActivity.this.presenter != null)
        NewsDetailHardwareActivity.this.presenter.reportError();
    }
  };

  /**
   * Login from the tip dialog uses request code 1, whose result only refreshes the presenter;
   * cancelling refreshes straight away.
   */
  private ShareLoginTipDialog.OnDialogListener loginTipListener = new ShareLoginTipDialog.OnDialogListener()
  {
    @Override
    public void OnLogin()
    {
      NewsDetailHardwareActivity.this.openLoginForResult(1);
    }

    @Override
    public void OnCancel() {
      NewsDetailHardwareActivity.this.presenter.refresh();
    }
  };
  /**
   * Any positive header height means a pull is in progress. Touches are then blocked, the floating
   * title bar hides and the title row in the list switches to its pull state. Height 0 restores
   * all three.
   */
  private XHeaderView.XHeaderViewListener headerViewListener = new XHeaderView.XHeaderViewListener()
  {
    @Override
    public void onHeightChanger(int height)
    {
      if (height > 0)
      {
        NewsDetailHardwareActivity.this.touchBlocked = true;
        NewsDetailHardwareActivity.this.listTitleView.setPullState(true);
        NewsDetailHardwareActivity.this.titleBarLayout.setVisibility(View.GONE);
        return;
      }
      NewsDetailHardwareActivity.this.touchBlocked = false;
      NewsDetailHardwareActivity.this.listTitleView.setPullState(false);
      NewsDetailHardwareActivity.this.titleBarLayout.setVisibility(View.VISIBLE);
    }
  };
  /**
   * Opens a tapped hot-news item. ClickFilter drops rapid repeat taps, the item's AdTag gets the
   * first chance to take the click, and the load-to-main type asks the presenter to open the main
   * page. Otherwise a TopNewsInfo is built from the entity and the first matching branch picks the
   * target: ad, video, special topic, east flag or plain article. Each target also gets the
   * current article URL.
   */
  private ItemClickListener topNewsClickListener = new ItemClickListener()
  {
    @Override
    public void onClick(View view, Object item) {
      if (ClickFilter.isClickAllowed())
      {
        NewsEntity news = (NewsEntity)item;
        String title = news.getTitledisplay();
        NewsViewBinder.recordTitleClick(NewsDetailHardwareActivity.this.activityContext, title);
        AdTag adTag = news.getAdTag();
        if ((adTag != null) && (adTag.handleClick(view)))
          return;
        String newsType = news.getType();
        if ("loadToMain".equals(newsType)) {
          NewsDetailHardwareActivity.this.presenter.loadMainPage();
          return;
        }
        String currentUrl = NewsDetailHardwareActivity.this.newsInfo.getUrl();
        int hotNews = StringUtils.toInt(news.getHotnews());
        int isJian = StringUtils.toInt(news.getIsJian());
        int isVideo = StringUtils.toInt(news.getIsvideo());
        int imageCount = news.getMiniimg() != null ? news.getMiniimg().size() : 0;
        // The image count is zero when the entity has no mini image list; items opened from this
        // screen always get page number 1.
        TopNewsInfo topNewsInfo = new TopNewsInfo(news.getDate(), 0, news.getLbimg(), news.getMiniimg(), imageCount, "", news.getSource(), "", news.getTopic(), news.getType(), news.getUrl(), hotNews, 0, isJian, isVideo, news.getRecommendtype(), "", news.getPreload());
        topNewsInfo.setIsadv(news.getIsadv());
        topNewsInfo.setSuptop(news.getSuptop());
        topNewsInfo.setPgnum(1);
        topNewsInfo.setEast(news.getEast());
        // Ads without an AdTag. For a non-DSP ad, its GLAdTag may take the click; if it does not,
        // the ad falls through to the same navigation as DSP ads below.
        if (("1".equals(news.getIsadv())) && (adTag == null))
        {
          if (!"1".equals(news.getIsdsp()))
          {
            GLAdTag glAdTag = news.getGlAdTag();
            if ((glAdTag != null) && (glAdTag.handleClick(view, topNewsInfo, newsType)))
              return;
          }
          else
          {
            AdModel adModel = new AdModel(NewsDetailHardwareActivity.this.activityContext);
            // Reports the host of the current article, or the literal text null when the article
            // info is missing or the host is empty.
            String host = "null";
            if (NewsDetailHardwareActivity.this.newsInfo != null)
              host = StringUtils.host(NewsDetailHardwareActivity.this.newsInfo.getUrl());
            String reportHost = ((host == null) || (host.equals(""))) ? "null" : host;
            // The click statistic is fire-and-forget: both callbacks ignore the result, and the
            // navigation below does not wait for it.
            adModel.postStatistToServer("click", reportHost, news.getUrl(), news.getAdv_id(), news.getAccurateurl(), "detail", "" + news.getAdInPageNum(), "" + news.getAdidx(), new Callback<SimpleHttpResposeEntity>()
            {
              @Override
              public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response)
              {
              }

              @Override
              public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
              }
            });
          }
          // Ads from this one source open the integral screen with the ad URL; all other ads go
          // through NewsJumper.
          if ("兑兑看".equals(news.getSource()))
          {
            Intent intent = new Intent(NewsDetailHardwareActivity.this, IntegralActivity.class);
            intent.putExtra("rurl", news.getUrl());
            intent.putExtra("source", IntegralActivity.SOURCE_AD_CLICK);
            NewsDetailHardwareActivity.this.startActivity(intent);
          }
          else
          {
            NewsJumper.jump(NewsDetailHardwareActivity.this, news.getUrl(), topNewsInfo, topNewsInfo.getType(), "from_dsp");
          }
        }
        else if ("1".equals(news.getVideonews()))
        {
          topNewsInfo.setVideo_link(news.getVideo_link());
          topNewsInfo.setVideonews(news.getVideonews());
          topNewsInfo.setVideoalltime(news.getVideoalltime());
          topNewsInfo.setComment_count(news.getComment_count());
          topNewsInfo.setFilesize(news.getFilesize());
          // Items with preload 0 open through the plain video route; any other value uses the
          // preload route.
          if (news.getPreload() == 0)
            NewsNavigator.openVideo(NewsDetailHardwareActivity.this, topNewsInfo, "-1", topNewsInfo.getType(), currentUrl);
          else
            NewsNavigator.openVideoPreload(NewsDetailHardwareActivity.this, topNewsInfo, true, "-1", topNewsInfo.getType(), currentUrl, false);
        }
        else if (news.getIssptopic() == 1)
        {
          topNewsInfo.setIssptopic(1);
          NewsNavigator.openSpecialTopic(NewsDetailHardwareActivity.this, topNewsInfo, "-1", topNewsInfo.getType(), currentUrl);
        }
        else if (topNewsInfo.getEast() == 1)
        {
          NewsNavigator.openEast(NewsDetailHardwareActivity.this, topNewsInfo, "-1", topNewsInfo.getType(), currentUrl);
        }
        else
        {
          NewsNavigator.openNews(NewsDetailHardwareActivity.this, topNewsInfo, "-1", topNewsInfo.getType(), currentUrl);
        }
      }
    }
  };

  // Reflective handles to AbsListView's fling runnable, used to stop a running fling
  static
  {
    flingRunnableField = null;
    endFlingMethod = null;
    try
    {
      // Any failure is caught and leaves endFlingMethod null, whether the field is missing or its
      // runnable has no endFling method.
      flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
      flingRunnableField.setAccessible(true);
      Class flingRunnableClass = flingRunnableField.getType();
      endFlingMethod = flingRunnableClass.getDeclaredMethod("endFling", new Class[0]);
      endFlingMethod.setAccessible(true);
    }
    catch (Exception e)
    {
      endFlingMethod = null;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // requestWindowFeature must run before the content view is set, so it comes before
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
    super.onCreate(savedInstanceState);
    // A launch that carries both preload and position string extras is rewritten into the extras
    // the rest of the screen reads. These are a TopNewsInfo with url and preload, fixed index,
    // type and from values, and the open-comments flag. For example, position "1" opens the
    // comment panel after loading, while "0" or an unparsable value does not.
    if ((getIntent().getStringExtra("preload") != null) && (getIntent().getStringExtra("position") != null))
    {
      String url = getIntent().getStringExtra("url");
      String preloadExtra = getIntent().getStringExtra("preload");
      String positionExtra = getIntent().getStringExtra("position");
      int position;
      if (preloadExtra != null)
      {
        try
        {
          position = Integer.parseInt(positionExtra);
        }
        catch (NumberFormatException e)
        {
          e.printStackTrace();
          position = 0;
        }
      }
      else
      {
        position = 0;
      }
      TopNewsInfo topNewsInfo = new TopNewsInfo();
      try
      {
        // An unparsable preload leaves the new info with its default preload value.
        topNewsInfo.setPreload(Integer.parseInt(preloadExtra));
      }
      catch (NumberFormatException e)
      {
        e.printStackTrace();
      }
      topNewsInfo.setUrl(url);
      // getExtras returns a copy, so the changed bundle has to be put back into the intent. Only
      // then do readIntentExtras and showOpenCommentIfRequested see the new values.
      Bundle extras = getIntent().getExtras();
      extras.putSerializable("topNewsInfo", topNewsInfo);
      extras.putString("index", "1");
      extras.putString("type", "h5ToApp");
      extras.putString("from", "h5ToApp");
      extras.putBoolean("OPEN_COMMENT_KEY", 1 == position);
      getIntent().putExtras(extras);
    }
    setContentView(R.layout.activity_newsdetail);
    this.dialogHelper = AppContextHolder.getDialogHelper(this);
    setGestureEnabled(true);
    this.presenter = new NewsDetailPresenter(this, this, this, this, this);
    // The order matters. readIntentExtras fills newsInfo, index, type and preload, which initViews
    // uses. initViews creates the web view that attachWebView needs. Loading starts only once all
    // of this exists.
    readIntentExtras();
    initViews();
    this.presenter.attachWebView(this.webView);
    // FLAG_HARDWARE_ACCELERATED is a window flag that exists only from API 11, hence the version
    // check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    this.presenter.loadContent();
    this.statisticsHelper = new NewsDetailStatistics(this);
  }

  /**
   * Expects the topNewsInfo extra to be present and caches its preload for the title and night
   * setup.
   */
  private void readIntentExtras()
  {
    Intent intent = getIntent();
    if (intent != null)
    {
      Bundle extras = intent.getExtras();
      this.newsInfo = ((TopNewsInfo)extras.getSerializable("topNewsInfo"));
      this.type = extras.getString("type");
      this.from = extras.getString("from");
      this.index = extras.getString("index");
      this.fromPushDialog = extras.getString("from_push_dialog");
      this.preload = this.newsInfo.getPreload();
    }
  }

  private void initViews() {
    this.commentView = ((NewsDetailCommentView)findViewById(R.id.commentView));

    this.commentView.setup(this.newsInfo, this.index, this.type, NewsDetailCommentView.SOURCE_DETAIL, "1");
    this.commentView.setCommentZanListener(new NewsDetailCommentView.CommentZanListener()
    {
      @Override
      public void onCommentZan(CommentInfo comment) {
        NewsDetailHardwareActivity.this.adapter.onCommentZan(comment);
      }
    });
    this.titleBarLayout = ((LinearLayout)findViewById(R.id.layout_title_bar));
    this.titleView = new NewsDetailTitleView(this.activityContext);
    this.titleView.init(this.fromPushDialog, this.preload);
    this.titleView.setNewsDetailTitleViewListener(this.titleViewListener);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.titleBarLayout.removeAllViews();
    this.titleBarLayout.addView(this.titleView, layoutParams);
    this.shareTopButton = ((ImageView)findViewById(R.id.iv_share_top));
    this.shareBottomButton = ((ImageView)findViewById(R.id.iv_share_bottom));
    this.originalWebContent = ((LinearLayout)findViewById(R.id.originalWebcontent));
    this.commentBottomView = ((CommentBottomView)findViewById(R.id.fab));
    // The comment bar starts hidden; showCommentCount makes it visible once the presenter reports
    // counts.
    this.commentBottomView.setVisibility(View.GONE);
    this.syncGuideView = ((SyncFavoriteGuideView)findViewById(R.id.sync_favorite_guide_view));
    // The comment panel and, through initListView, the list adapter share this one dialog
    // presenter, so both post through the same input.
    this.commentDialogPresenter = new CommentDialogPresenter(this, this, this.commentBottomView, 0);
    this.commentDialogPresenter.init(getCommentNewsType(), false, null, null, 0, "", null);
    this.commentView.setCommentDialogPresenter(this.commentDialogPresenter);
    this.failLoadingLayout = ((LinearLayout)findViewById(R.id.ll_fail_laoding));
    this.failLoadingImage = ((ImageView)findViewById(R.id.iv_fail_laoding));
    this.rootLayout = ((RelativeLayout)findViewById(R.id.root_Layout)); //绑定id
    this.nativeLoadingView =((ImageView)findViewById(R.id.iv_nativeLoading)) ;
    this.nativeContent = ((RelativeLayout)findViewById(R.id.nativecontent));
    this.nightView = findViewById(R.id.view_night);
    // The night overlay is set only for articles with preload 0; for other values it keeps the
    // visibility from the layout.
    if (this.newsInfo.getPreload() == 0)
      if (AppState.nightMode)
      {
        this.nightView.setVisibility(View.VISIBLE);
      }
      else
      {
        this.nightView.setVisibility(View.GONE);
      }

    this.webView = new CurlWebView(this);
    this.failLoadingLayout.setOnClickListener(this.clickListener);
    this.shareTopButton.setOnClickListener(this.clickListener);
    this.shareBottomButton.setOnClickListener(this.clickListener);
    // Starts the five-second timer that fades out the bottom share button.
    scheduleShareBottomHide();
    setSwipeListener(new BaseXINActivity.SwipeListener()
    {
      @Override
      public void onSwipeRight()
      {
      }

      @Override
      public void onSwipeLeft() {
      }

      @Override
      public void onSwipeUp() {
      }

      @Override
      public void onSwipeDown() {
        // Swiping down closes the comment panel only when it is open and already at its first row,
        // so a downward swipe inside a scrolled panel still scrolls it.
        if ((NewsDetailHardwareActivity.this.commentView != null) && (NewsDetailHardwareActivity.this.commentView.getFirstVisiblePosition() == 0) && (NewsDetailHardwareActivity.this.commentView.getVisibility() == View.VISIBLE))
          NewsDetailHardwareActivity.this.commentView.hideComment();
      }
    });
    String threshold = PreferenceUtils.getString(AppContextHolder.getContext(), "is_show_pinglun_btn_on_top_bar", "");
    this.commentNumThreshold = StringUtils.toInt(threshold);
    // initListView must run before applyNightMode, which updates the list and the row views
    // initListView creates.
    initListView();
    applyNightMode();
  }

  /**
   * Also gives the one-time sync-favourite guide a chance to appear.
   */
  @Override
  public void showCommentBar() {
    this.commentBottomView.setShowState(true);
    showSyncFavoriteGuide();
  }

  @Override
  public void hideCommentBar() {
    this.commentBottomView.setShowState(false);
  }

  /**
   * Ends a running fling through the reflected runnable. If no fling runnable exists yet, the
   * invoke throws; the exception is caught and printed and the list is left as it was.
   */
  private void stopFling(ListView list) {
    if (endFlingMethod != null) {
      try {
        endFlingMethod.invoke(flingRunnableField.get(list), new Object[0]);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Handles three cases. An open comment panel is closed. If the list is already scrolled to the
   * comment section, the list goes back to the top instead of opening the panel. Otherwise the
   * panel opens. In each case the bottom bar's comment mode is set to match.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void toggleCommentView()
  {
    EventReporter.report("135", null);
    if (this.commentView.getVisibility() == View.VISIBLE)
    {
      this.commentView.hideComment();
      if (this.commentBottomView != null)
        this.commentBottomView.setCommentMode(false);
    }
    else if ("commentdidishow".equals(this.currentSection))
    {
      // A running fling would keep moving the list after setSelection, so it is ended first.
      stopFling(this.listView);
      // Cancel the current touch sequence before jumping back to the top
      this.listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, this.listView.getLeft() + 5, this.listView.getTop() + 5, 0));

      // setSelection jumps at once, and the smooth scroll then settles the first row at offset 0.
      this.listView.setSelection(0);
      this.listView.smoothScrollToPositionFromTop(0, 0);
      if (this.commentBottomView != null)
        this.commentBottomView.setCommentMode(false);
    }
    else
    {
      this.commentView.showComment();
      if (this.commentBottomView != null)
        this.commentBottomView.setCommentMode(true);
    }
  }

  /**
   * Asks each widget to refresh its night look; the null checks cover widgets that have not been
   * created yet.
   */
  private void applyNightMode()
  {
    if (this.customShareView != null)
      this.customShareView.updateNightMode();
    if (this.titleView != null)
      this.titleView.updateNightMode();
    if (this.listTitleView != null)
      this.listTitleView.updateNightMode();
    if (this.commentBottomView != null)
      this.commentBottomView.updateNightMode();
    if (this.commentView != null)
      this.commentView.applyNightMode();
    if (this.listView != null)
      this.listView.updateNightView();
    if (this.recommendView != null)
      this.recommendView.updateNightMode();
    if (this.adContentView != null)
      this.adContentView.updateNightMode();
    if (this.bottomAdView != null)
      this.bottomAdView.updateNightMode();
  }

  /**
   * Takes the hot-news list. It records that list data arrived, updates the recommend row, fills
   * the hot-news row and opens the comment panel if the intent asked for it.
   */
  @Override
  public void setContentOrLoad(List<NewsEntity> hotNews) {
    this.listDataLoaded = true;
    updateRelatedState();
    if (this.topNewsView != null) {
      this.topNewsView.setNews(hotNews);
      showOpenCommentIfRequested();
    }
  }

  /**
   * Platform id 5 keeps the dialog route (0); every other platform picks the widget route in the
   * list (1). The refresh then lets the presenter call startShare with that route set. Objects
   * that are not a Platform are ignored.
   */
  private void handleShareTarget(Object target)
  {
    if ((target instanceof Platform))
    {
      this.sharePlatformType = 1;
      if (((Platform)target).getId() == 5)
        this.sharePlatformType = 0;
      this.presenter.refresh();
    }
  }

  /**
   * Reports the failure, then shows the retry layout. The first time, the failure image has no
   * background yet, so the drawable is loaded on a new thread and the UI work continues in
   * uiHandler. Later failures find the background already set and update the views directly.
   */
  @Override
  public void onPageLoadFailed(int errorCode) {
    this.statisticsHelper.report(errorCode, this.newsInfo, this.type, this.index);
    if (this.failLoadingImage.getBackground() == null) {
      new Thread(new Runnable()
      {
        @Override
        public void run() {
          Drawable errorImage = NewsDetailHardwareActivity.this.getResources().getDrawable(R.drawable.load_network_error);
          Message msg = NewsDetailHardwareActivity.this.uiHandler.obtainMessage(1);
          msg.obj = errorImage;
          msg.sendToTarget();
        }
      }).start();
      return;
    }
    if (this.webView != null)
      this.webView.setVisibility(View.GONE);
    if (this.titleView != null)
      this.titleView.setLoadingProgressBarVisibility(View.GONE);
    if (this.listTitleView != null)
      this.listTitleView.setLoadingProgressBarVisibility(View.GONE);
    this.nativeLoadingView.setVisibility(View.GONE);
    this.failLoadingLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Reverses what onPageLoadFailed hides: the web view and progress bars become visible and the
   * retry layout is hidden.
   */
  @Override
  public void showLoadingState() {
    if (this.webView != null)
      this.webView.setVisibility(View.VISIBLE);
    if (this.titleView != null)
      this.titleView.setLoadingProgressBarVisibility(View.VISIBLE);
    if (this.listTitleView != null)
      this.listTitleView.setLoadingProgressBarVisibility(View.VISIBLE);
    this.failLoadingLayout.setVisibility(View.GONE);
  }

  @Override
  public void onLoadingProgress(int progress) {
    if (this.titleView != null)
      this.titleView.setLoadingProgressBarProgress(progress);
    if (this.listTitleView != null)
      this.listTitleView.setLoadingProgressBarProgress(progress);
  }

  @Override
  public void hideLoadingProgress()
  {
    if (this.titleView != null)
      this.titleView.setLoadingProgressBarVisibility(View.GONE);
    if (this.listTitleView != null)
      this.listTitleView.setLoadingProgressBarVisibility(View.GONE);
  }

  @Override
  public void onPageEmpty()
  {
  }

  /**
   * Position 0 shows the top share button with its pop-in animation and hides the bottom one. Any
   * other position hides the top button and shows the bottom one only while the comment bar is
   * visible.
   */
  @Override
  public void updateShareButtons(int position)
  {
    if (position == 0) {
      this.shareTopButton.setVisibility(View.VISIBLE);
      this.shareBottomButton.setVisibility(View.GONE);
      animateShareTopIn();
      return;
    }
    this.shareTopButton.setVisibility(View.GONE);
    if ((this.commentBottomView != null) && (this.commentBottomView.getVisibility() == View.VISIBLE)) {
      this.shareBottomButton.setVisibility(View.VISIBLE);
      animateShareBottomIn();
      return;
    }
    this.shareBottomButton.setVisibility(View.GONE);
  }

  /**
   * 0 hides the top button and any other value hides the bottom one; both animations set the
   * button GONE when they end.
   */
  @Override
  public void toggleShareButtonAnimation(int position)
  {
    if (position == 0) {
      animateShareTopOut();
      return;
    }
    animateShareBottomOut();
  }

  /**
   * Releases the related row, detaches and destroys the web view, then nulls both the web view and
   * its container; the null checks on webView elsewhere depend on this. Exceptions are caught and
   * printed, so a failure partway through leaves the later steps undone.
   */
  @Override
  public void clearWebView()
  {
    if (this.relatedView != null)
      this.relatedView.release();
    try {
      View focused = getCurrentFocus();
      if (focused != null)
        focused.clearFocus();
      this.originalWebContent.removeAllViews();
      this.webView.setVisibility(View.GONE);
      this.webView.loadUrl("www.baidu.com");
      this.webView.removeAllViews();
      this.webView.destroy();
      this.webView = null;
      this.originalWebContent = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Theme 0 applies the night backgrounds, a transparent web view and 0.4 alpha on the share
   * widget. Any other value applies the day colours and full alpha. Then it runs applyNightMode
   * again and redraws the list rows.
   */
  @Override
  public void applyThemeMode(int theme)
  {
    if (this.adContentView != null)
      this.adContentView.onNightModeChanged(theme);
    if (this.customShareView != null)
      this.customShareView.applyTheme(theme);
    if (this.topNewsView != null)
      this.topNewsView.onNightModeChanged(theme);
    if (this.bottomAdView != null)
      this.bottomAdView.onNightModeChanged(theme);
    if (this.zeroCommentView != null)
      this.zeroCommentView.onNightModeChanged(theme);
    if (this.titleView != null)
      this.titleView.applyTheme(theme);
    if (this.listTitleView != null)
      this.listTitleView.applyTheme(theme);
    if (theme == 0)
    {
      this.rootLayout.setBackgroundResource(R.color.bg_news_night);
      this.failLoadingLayout.setBackgroundResource(R.color.bg_news_night);
      this.webView.setBackgroundColor(Color.TRANSPARENT);
      setShareWidgetAlpha(0.4F);
    } else {
      this.rootLayout.setBackgroundColor(AppContextHolder.getColor(R.color.bg_news_day));
      this.failLoadingLayout.setBackgroundColor(AppContextHolder.getColor(R.color.bg_news_day));
      this.webView.setBackgroundColor(AppContextHolder.getColor(R.color.color_19));
      setShareWidgetAlpha(1.0F);
    }
    applyNightMode();
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  private void setShareWidgetAlpha(float alpha)
  {
    if (this.customShareView != null)
      this.customShareView.setWidgetAlpha(alpha);
  }

  /**
   * Pauses the presenter, the comment input and the web view, in line with onResume.
   */
  @Override
  protected void onPause()
  {
    super.onPause();
    this.presenter.onPause();
    if (this.commentDialogPresenter != null)
      this.commentDialogPresenter.pause();
    pauseWebView();
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void pauseWebView()
  {
    if (this.webView != null)
      this.webView.onPause();
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void resumeWebView()
  {
    if (this.webView != null)
      this.webView.onResume();
  }

  /**
   * Records this article's URL and type in TabState before resuming the presenter. It then
   * refreshes the comment input and the comment panel so changes made on other screens show up.
   */
  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  protected void onResume()
  {
    super.onResume();
    if (this.newsInfo != null)
    {
      TabState.setPreviousTab(this.newsInfo.getUrl());
      TabState.setCurrentTab(this.newsInfo.getType());
    }
    this.presenter.onResume();
    if (this.commentDialogPresenter != null)
    {
      this.commentDialogPresenter.resume();
      this.commentDialogPresenter.refresh();
    }
    if (this.commentView != null)
      this.commentView.refreshData();
    resumeWebView();
  }

  /**
   * Removes this activity from ActivityStack after the base finish, whatever path closes the
   * screen.
   */
  @Override
  public void finish()
  {
    super.finish();
    ActivityStack.remove(this);
  }

  /**
   * Lets the presenter clean up first, then dismisses and drops the dialogs this activity holds so
   * none outlives the window.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.presenter.onDestroy();
    ButterKnife.bind(this).unbind();
    if (this.shareDialog != null)
      this.shareDialog = null;
    if (this.shareLoginTipDialog != null) {
      this.shareLoginTipDialog.dismiss();
      this.shareLoginTipDialog = null;
    }
    if (this.configDialog != null) {
      this.configDialog.dismiss();
      this.configDialog = null;
    }
    if(this.commentDialogPresenter != null)
    this.commentDialogPresenter.destroy();
  }

  /**
   * Code -5 sends an updated comment to the list adapter and the comment panel. Code -4 adds a
   * reply, with the message text, to both. Code -3 reloads the hot-news row. Every other code goes
   * to the presenter.
   */
  @Override
  protected void onNotifyMessage(NotifyMsgEntity notifyMsg)
  {
    super.onNotifyMessage(notifyMsg);
    if (notifyMsg.getCode() == -5) {
      CommentInfo comment = (CommentInfo)notifyMsg.getData();
      this.adapter.onCommentZan(comment);
      this.commentView.updateComment(comment);
    } else if (notifyMsg.getCode() == -4) {
      CommentInfo comment = (CommentInfo)notifyMsg.getData();
      String content = notifyMsg.getContent();
      this.adapter.addReply(content, comment);
      this.commentView.addReply(content, comment);
    } else if (notifyMsg.getCode() == -3) {
      this.topNewsView.refreshNews();
    } else {
      this.presenter.handleNotify(notifyMsg);
    }
  }

  @Override
  public void resetShareAndRefresh() {
    this.sharePlatformType = 0;
    this.presenter.refresh();
  }

  @Override
  public void reloadComments() {
    this.presenter.onCollectClick();
  }

  @Override
  public void onCommentButtonClicked()
  {
    toggleCommentView();
  }

  @Override
  public void doReviewArticle(String content, String newsType,
                              boolean isCallBack, List<CommentAtInfo> atInfos,
                              CommentAtInfo atInfo,
                              CommentDialogPresenter.SendListener listener)
  {
    this.presenter.reviewArticle(content, newsType, listener);
  }

  @Override
  public void doReviewUser(CommentInfo commentInfo, 
                           String content,
                           String newsType,
                           boolean isCallBack,
                           List<CommentAtInfo> atInfos,
                           CommentAtInfo atInfo,
                           CommentDialogPresenter.SendListener listener)
  {
    // The dialog's current position is sent to the presenter as a decimal string.
    String position = ""+commentDialogPresenter.getCurrentPosition();
    presenter.reviewUser(commentInfo, content, position,
            newsType, isCallBack, atInfos, atInfo,listener);
  }

  /**
   * Returns false and shows a toast while banState is above zero; that value comes from the isban
   * field of the last review info.
   */
  @Override
  public boolean onReviewArticleClick()
  {
    if (this.banState > 0)
    {
      MToast.showToast(this, R.string.article_cant_review, Toast.LENGTH_SHORT);
      return false;
    }
    return true;
  }

  /**
   * Restores a saved reading position; a null position does nothing. For the article text section,
   * row 1 (the related view that showNativeContent gives the web view to) goes back to the saved
   * offset. For any other section, row 3 is placed just above the comment bar. On a 1920 px screen
   * with a 120 px bar, 150 px title and 75 px status bar, its top lands at 1575 px.
   */
  @Override
  public void scrollToSection(NewsDetailReadingPosition position)
  {
    if (position != null)
      if ("newstextdidshow".equals(position.getSection()))
			this.listView.setSelectionFromTop(1,
					position.getOffset());
      else {
        int offset = ScreenUtils.getScreenHeight(AppContextHolder.getContext()) - this.commentBottomView.getMeasuredHeight() - this.titleView.getMeasuredHeight() - ScreenUtils.getStatusBarHeight(AppContextHolder.getContext());
        this.listView.setSelectionFromTop(3, offset);
      }
  }

  @Override
  public void refreshTitleView()
  {
    this.titleView.refresh();
  }

  /**
   * Logged-in users send at once. Otherwise the input is dismissed and login opens with request
   * code 2, and onActivityResult sends the pending comment if login then succeeded.
   */
  @Override
  public boolean checkBeforeSendComment()
  {
    if (LoginHelper.getInstance(this).isLogin())
      return true;
    this.commentDialogPresenter.dismissInput();
    openLoginForResult(2);
    return false;
  }

  @Override
  public String getCommentNewsType()
  {
    return "1";
  }

  /**
   * Without article info the holder comes back empty.
   */
  @Override
  public NewsCommentHolderInfo getNewsCommentHolderInfo() {
    NewsCommentHolderInfo holderInfo = new NewsCommentHolderInfo();
    if (this.newsInfo != null) {
      holderInfo.setTopicID(this.newsInfo.getUrl());
      holderInfo.setType("NEWS_DETAIL_TYPE");
    }
    return holderInfo;
  }

  /**
   * The tip dialog is built once and reused afterwards.
   */
  @Override
  public void showLoginTipDialog()
  {
    if (this.shareLoginTipDialog == null) {
      this.shareLoginTipDialog = new ShareLoginTipDialog(this);
      this.shareLoginTipDialog.setOnDialogListener(this.loginTipListener);
    }
    this.shareLoginTipDialog.show();
  }

  /**
   * ClickFilter drops rapid repeat calls before the route chosen by sharePlatformType is taken.
   */
  @Override
  public void startShare(String title, String subTitle, String text, String imageUrl, String url, String sharedTitle, String sharedUrl)
  {
    if (ClickFilter.isClickAllowed())
      if (this.sharePlatformType == 0) {
        showShareDialog(title, subTitle, text, imageUrl, url, sharedTitle, sharedUrl);
      } else
        sendToShareWidget(title, subTitle, text, imageUrl, url, sharedTitle, sharedUrl);
  }

  /**
   * Maps the share request onto startShare: content fills both the subtitle and the text, and
   * title and url also serve as the shared title and shared URL.
   */
  @Override
  public void share(String url, String title, String content, String imageUrl, String channel, String extra, String source)
  {
    startShare(title, content, content, imageUrl, url, title, url);
  }

  @Override
  public void showShareReward()
  {
    showLoginTipDialog();
  }

  private void sendToShareWidget(String title, String subTitle, String text, String imageUrl, String url, String sharedTitle, String sharedUrl)
  {
    if (this.customShareView != null)
      this.customShareView.share(title, subTitle, text, imageUrl, url, sharedTitle, sharedUrl);
  }

  /**
   * The menu is built and filled only on the first call. Later calls reuse it and refresh only the
   * collect flag and the share mode, normal or copy, which setCopyShare chooses.
   */
  public void showShareDialog(String title, String subTitle, String text, String imageUrl, String url, String sharedTitle, String sharedUrl) {
    boolean collected = CollectionHelper.getInstance().isCollected(this.newsInfo);
    if (this.shareDialog == null) {
      this.shareDialog = new NewsShareMenu(this, "5");
      this.shareDialog.setTitle(title);
      this.shareDialog.setSubTitle(subTitle);
      this.shareDialog.setText(text);
      this.shareDialog.setImageUrl(imageUrl);
      this.shareDialog.setShareTypeDefault();
      this.shareDialog.setUrl(url);
      this.shareDialog.setFrom(0);
      this.shareDialog.setSharedTitle(sharedTitle);
      this.shareDialog.setSharedUrl(sharedUrl);
      this.shareDialog.setCollectionListener(new CollectionClickListener());
    }
    this.shareDialog.setShowCollect(collected);
    this.shareDialog.shareWithQQSupport(this.shareMode);
  }

  /**
   * The feedback dialog is built once, with feedBackErrorListener, and then reused.
   */
  @Override
  public void showFeedbackDialog()
  {
    if (this.configDialog == null) {
      ConfigDialog.Builder builder = new ConfigDialog.Builder(this);
      builder.setOnFeedBackErrorClick(this.feedBackErrorListener);
      this.configDialog = builder.create();
    }
    this.configDialog.show();
  }

  /**
   * Also resets the route to the dialog before refreshing, so the next startShare opens the dialog
   * in the chosen mode.
   */
  @Override
  public void setCopyShare(boolean copy)
  {
    this.sharePlatformType = 0;
    if (copy)
      this.shareMode = ShareMode.COPY;
    else
      this.shareMode = ShareMode.NORMAL;
    this.presenter.refresh();
  }

  /**
   * Back handling is left entirely to the presenter; super.onBackPressed is not called here.
   */
  @Override
  public void onBackPressed()
  {
    this.presenter.onBackPressed();
  }

  /**
   * Full-page mode: moves the web view into the page container so it fills it, and hides the
   * native list container. Focus is cleared first so the child being removed does not hold focus.
   */
  @Override
  public void showWebContent()
  {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    View focused = getCurrentFocus();
    if (focused != null)
      focused.clearFocus();
    this.originalWebContent.removeAllViews();
    this.originalWebContent.addView(this.webView, layoutParams); //在这里设置了内容视图
    this.originalWebContent.setVisibility(View.VISIBLE);
    this.nativeContent.setVisibility(View.GONE);
  }

  /**
   * List mode: the related row takes the web view, and the list container replaces the page
   * container.
   */
  @Override
  public void showNativeContent() {
    if (this.relatedView != null)
      this.relatedView.attachWebView(this.webView);
    this.originalWebContent.setVisibility(View.GONE);
    this.listView.setVisibility(View.VISIBLE);
    this.nativeContent.setVisibility(View.VISIBLE);
  }

  /**
   * Refreshes the share widget, and shows the empty-comment sofa only when the list has no hot or
   * new comment header row.
   */
  @Override
  public void updateNativeSofa() {
    if (this.customShareView != null)
      this.customShareView.refresh();
    if (this.zeroCommentView != null)
      if (isCommentListEmpty())
        this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
      else
        this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.VISIBLE);
  }

  /**
   * Picks the night or day frame animation from the global night flag and starts it; the cast
   * expects both resources to be animation lists.
   */
  @Override
  public void showNativeLoading()
  {
    this.nativeLoadingView.setVisibility(View.VISIBLE);
    this.failLoadingLayout.setVisibility(View.GONE);
    if (this.webView != null) {
      this.webView.setVisibility(View.VISIBLE);
    }
    if (AppState.nightMode)
      this.nativeLoadingView.setBackgroundResource(R.drawable.anim_nativeload_night);
    else {
      this.nativeLoadingView.setBackgroundResource(R.drawable.anim_nativeload);
    }
    this.loadingAnimation = ((AnimationDrawable)this.nativeLoadingView.getBackground());
    if (this.loadingAnimation != null)
      this.loadingAnimation.start();
  }

  @Override
  public void hideNativeLoading()
  {
    // After the loading animation stops, this is one of the two places where a pending
    // open-comments request is carried out.
    if (this.loadingAnimation != null) {
      this.loadingAnimation.stop();
    }
    this.nativeLoadingView.setVisibility(View.GONE);
    showOpenCommentIfRequested();

  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void showOpenCommentIfRequested()
  {
    // Reads OPEN_COMMENT_KEY, which onCreate sets from the position extra or which the launching
    // intent supplies directly.
    if (getIntent() != null)
    {
      Bundle extras = getIntent().getExtras();
      if ((extras != null) && (extras.getBoolean("OPEN_COMMENT_KEY", false)) && (this.openCommentPending))
      {
        this.openCommentPending = false;
        if (this.commentView != null)
        {
          this.commentView.showComment();
          if (this.commentBottomView != null)
            this.commentBottomView.setCommentMode(true);
        }
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1, from the login tip dialog, refreshes. Code 2, from a blocked comment send,
    // sends the comment if the user is now logged in. Code 14, from the sync guide, reports login
    // success only with RESULT_OK.
    if (requestCode == 1)
      this.presenter.refresh();
    else
    {
      if ((requestCode == 2) && (LoginHelper.getInstance(this).isLogin()) && (this.commentDialogPresenter != null))
        this.commentDialogPresenter.sendPending();
      if ((requestCode == 14) && (resultCode == RESULT_OK))
        this.presenter.onLoginSuccess();
    }
  }

  @SuppressLint({ "NewApi" })
  private void animateShareTopIn()
  {
    // Pops the top share button in from scale 0 to 1.05 over 350 ms, then settles it to 1.0 in 40
    // ms, 390 ms in all. The scaling turns around a pivot 264dp right and 54dp down.
    AnimatorSet animatorSet = new AnimatorSet();
    PropertyValuesHolder scaleYUp = PropertyValuesHolder.ofFloat("scaleY", new float[] { 0.0F, 1.05F });
    PropertyValuesHolder scaleXUp = PropertyValuesHolder.ofFloat("scaleX", new float[] { 0.0F, 1.05F });
    this.shareTopButton.setPivotX(AppContextHolder.dp(264));
    this.shareTopButton.setPivotY(AppContextHolder.dp(54));
    this.shareTopButton.invalidate();
    ObjectAnimator popIn = ObjectAnimator.ofPropertyValuesHolder(this.shareTopButton, new PropertyValuesHolder[] { scaleXUp, scaleYUp });
    popIn.setDuration(350L);
    popIn.setInterpolator(new AccelerateDecelerateInterpolator());
    PropertyValuesHolder scaleYSettle = PropertyValuesHolder.ofFloat("scaleY", new float[] { 1.05F, 1.0F });
    PropertyValuesHolder scaleXSettle = PropertyValuesHolder.ofFloat("scaleX", new float[] { 1.05F, 1.0F });
    ObjectAnimator settle = ObjectAnimator.ofPropertyValuesHolder(this.shareTopButton, new PropertyValuesHolder[] { scaleXSettle, scaleYSettle });
    settle.setDuration(40L);
    settle.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorSet.play(popIn);
    animatorSet.play(settle).after(popIn);
    animatorSet.start();
  }

  @SuppressLint({ "NewApi" })
  private void animateShareBottomIn()
  {
    // Fades and scales the bottom button in from nothing over 500 ms with the default
    // interpolator.
    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", new float[] { 0.0F, 1.0F });
    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", new float[] { 0.0F, 1.0F });
    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", new float[] { 0.0F, 1.0F });
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.shareBottomButton, new PropertyValuesHolder[] { alpha, scaleX, scaleY });
    animator.setDuration(500L).start();
  }

  @SuppressLint({ "NewApi" })
  private void animateShareTopOut()
  {
    // Shrinks the top button to nothing over 350 ms around the pivot (100dp, 0) and hides it when
    // the animation ends.
    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", new float[] { 1.0F, 0.0F });
    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", new float[] { 1.0F, 0.0F });
    this.shareTopButton.setPivotX(AppContextHolder.dp(defaultPivot));
    this.shareTopButton.setPivotY(0.0F);
    this.shareTopButton.invalidate();
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.shareTopButton, new PropertyValuesHolder[] { scaleX, scaleY });
    animator.setDuration(350L);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animation) {
      }
      @Override
      public void onAnimationRepeat(Animator animation) {
      }
      @Override
      public void onAnimationEnd(Animator animation) {
        NewsDetailHardwareActivity.this.shareTopButton.setVisibility(View.GONE);
      }
      @Override
      public void onAnimationCancel(Animator animation) {
      }
    });
    animator.start();
  }

  @SuppressLint({ "NewApi" })
  private void animateShareBottomOut()
  {
    // Fades and shrinks the bottom button over 500 ms, then sets it GONE so it stops taking
    // clicks.
    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", new float[] { 1.0F, 0.0F });
    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", new float[] { 1.0F, 0.0F });
    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", new float[] { 1.0F, 0.0F });
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.shareBottomButton, new PropertyValuesHolder[] { alpha, scaleX, scaleY });
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animation) {
      }
      @Override
      public void onAnimationRepeat(Animator animation) {
      }
      @Override
      public void onAnimationEnd(Animator animation) {
        NewsDetailHardwareActivity.this.shareBottomButton.setVisibility(View.GONE);
      }
      @Override
      public void onAnimationCancel(Animator animation) {
      } } );
    animator.setDuration(500L).start();
  }

  private void openLoginForResult(int requestCode)
  {
    // Opens login with log source 16 and the given request code; the code decides what
    // onActivityResult does afterwards.
    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtra("login_log_from", 16);
    startActivityForResult(intent, requestCode);
    overridePendingTransition(R.anim.slide_in_right,
    		R.anim.slide_out_left);
  }

  /**
   * Appends a hot header with at most the first 10 hot comments, then a new header with every new
   * comment, to both lists. For 15 hot and 3 new comments that is 1 + 10 + 1 + 3 = 15 rows. Type 1
   * marks a header whose extra is its title text; type 2 marks a comment row.
   */
  private void appendHotAndNewComments(ReviewInfo reviewInfo) {
    if (reviewInfo != null) {
      List hotComments = reviewInfo.getHotsdata();
      int i;
      int j;
      if ((hotComments != null) && (hotComments.size() > 0)) {
        NewsDetailListInfo hotHeader = new NewsDetailListInfo();
        hotHeader.setType(1);
        hotHeader.setExtraObj(getString(R.string.hotComment));
        this.displayList.add(hotHeader);
        this.allItems.add(hotHeader);
        i = hotComments.size() > 10 ? 10 : hotComments.size();
        for (j = 0; j < i; j++) {
          NewsDetailListInfo hotRow = new NewsDetailListInfo();
          hotRow.setType(2);
          hotRow.setExtraObj(hotComments.get(j));
          this.displayList.add(hotRow);
          this.allItems.add(hotRow);
        }
      }
      List newComments = reviewInfo.getData();
      if ((newComments != null) && (newComments.size() > 0)) {
        NewsDetailListInfo newHeader = new NewsDetailListInfo();
        newHeader.setType(1);
        newHeader.setExtraObj(getString(R.string.newComment));
        this.displayList.add(newHeader);
        this.allItems.add(newHeader);
        for (i = 0; i < newComments.size(); i++) {
          NewsDetailListInfo newRow = new NewsDetailListInfo();
          newRow.setType(2);
          newRow.setExtraObj(newComments.get(i));
          this.displayList.add(newRow);
          this.allItems.add(newRow);
        }
      }
      if (this.adapter != null)
        this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * Returns true as soon as it finds a header row titled with the hot or new comment text, and
   * false when the list has neither. Callers hide the empty-comment sofa when it returns true.
   */
  private boolean isCommentListEmpty() {
    String newCommentTitle = getString(R.string.newComment);
    String hotCommentTitle = getString(R.string.hotComment);
    for (int i = 0; i < this.displayList.size(); i++) {
      NewsDetailListInfo item = this.displayList.get(i);
      if (item.getType() == 1) {
        Object extra = item.getExtraObj();
        if ((extra instanceof String)) {
          String header = (String)extra;
          if ((newCommentTitle.equals(header)) || (hotCommentTitle.equals(header)))
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Checks only for the new-comments header; a list with just a hot header returns false.
   */
  private boolean hasCommentHeader()
  {
    String newCommentTitle = getString(R.string.newComment);
    for (int i = 0; i < this.displayList.size(); i++) {
      NewsDetailListInfo item = this.displayList.get(i);
      if (item.getType() == 1) {
        Object extra = item.getExtraObj();
        if (((extra instanceof String)) && (newCommentTitle.equals(extra))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns the index of the first header row whose text equals the new-comments title, or -1 for
   * a null list or when there is none.
   */
  private int indexOfNewCommentHeader(List<NewsDetailListInfo> list) {
    if (list == null) {
      return -1;
    }
    String newCommentTitle = getString(R.string.newComment);
    for (int i = 0; i < list.size(); i++) {
      NewsDetailListInfo item = list.get(i);
      if (item.getType() == 1) {
        Object extra = item.getExtraObj();
        if ((extra instanceof String)) {
          String header = (String)extra;
          if (newCommentTitle.equals(header)) {
            return i;
          }
        }
      }
    }
    return -1;
  }

  /**
   * Adds a new-comments header only if none exists yet, then appends each comment. It is used for
   * later pages, so hot comments are never added here. The adapter is notified whenever reviewInfo
   * is non-null, even if nothing was added.
   */
  private void appendNewComments(ReviewInfo reviewInfo)
  {
    if (reviewInfo != null) {
      List newComments = reviewInfo.getData();
      if ((newComments != null) && (newComments.size() > 0)) {
        if (!hasCommentHeader()) {
          NewsDetailListInfo header = new NewsDetailListInfo();
          header.setType(1);
          header.setExtraObj(getString(R.string.newComment));
          this.displayList.add(header);
          this.allItems.add(header);
        }
        for (int i = 0; i < newComments.size(); i++) {
          NewsDetailListInfo row = new NewsDetailListInfo();
          row.setType(2);
          row.setExtraObj(newComments.get(i));
          this.displayList.add(row);
          this.allItems.add(row);
        }
      }
      if (this.adapter != null)
        this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * Puts the new comment directly below the new-comments header, so the newest comes first. The
   * header can never be at index 0, because the fixed rows take 0 to 7. With no header, one is
   * appended at the end and the comment follows it. Only the given list changes.
   */
  private void insertCommentIntoList(CommentInfo comment, List<NewsDetailListInfo> list) {
    if ((list == null) || (comment == null))
      return;
    int headerIndex = indexOfNewCommentHeader(list);
    if (headerIndex > 0) {
      NewsDetailListInfo row = new NewsDetailListInfo();
      row.setType(2);
      row.setExtraObj(comment);
      list.add(headerIndex + 1, row);
      return;
    }
    NewsDetailListInfo header = new NewsDetailListInfo();
    header.setType(1);
    header.setExtraObj(getString(R.string.newComment));
    list.add(header);
    NewsDetailListInfo row = new NewsDetailListInfo();
    row.setType(2);
    row.setExtraObj(comment);
    list.add(row);
  }

  /**
   * Handles the first page of comments. It stores the total and the ban state, updates the bar and
   * title counts, then does one of two things. If both lists are empty, it decides the sofa and
   * turns off pull-to-load. Otherwise it hides the sofa, appends both lists and turns on
   * pull-to-load. With a threshold of 10, a total of 12 sets the title text, while 10 leaves it
   * unchanged.
   */
  @Override
  public void onReviewInfoLoaded(ReviewInfo reviewInfo)
  {
    // Without review info only the sofa is decided: it is hidden if a new-comments header is
    // already in the list.
    if (reviewInfo == null) {
      if (hasCommentHeader())
        this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
      else {
        this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.VISIBLE);
      }
      return;
    }

    this.commentCount = reviewInfo.getTotalrev(); //TotalRev表示评论总数
    setBanState(reviewInfo.getIsban());// 是否允许评论

    this.commentBottomView.setCommentNum(""+commentCount); //设置评论数量
    if (this.commentCount > this.commentNumThreshold) {
      String s = String.format(this.getString(R.string.commentNum), ""+this.commentCount); //设置评论副标题数量
      if(this.titleView!=null)
      this.titleView.setCommentNumText(s);
      if(this.listTitleView!=null)
      this.listTitleView.setCommentNumText(s);
    }

    List<CommentInfo> newComments = reviewInfo.getData();
    List<CommentInfo> hotComments = reviewInfo.getHotsdata();

    if (((newComments == null) || (newComments.size() <= 0)) && ((hotComments == null) || (hotComments.size() <= 0)))
    {
      if(this.zeroCommentView!=null)
      {
	      if (hasCommentHeader())
	        this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
	      else   
	        this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.VISIBLE);
      }
      this.listView.setPullLoadEnable(false);
      return;
    }

    if(this.zeroCommentView!=null)
    this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);

    appendHotAndNewComments(reviewInfo);
    this.listView.setPullLoadEnable(true);
    
  }

  @Override
  public void finishCleanup()
  {
    if(this.zeroCommentView!=null)
    if (isCommentListEmpty())
      this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
    else
      this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.VISIBLE);
  }

  private void setBanState(int state)
  {
    this.banState = state;
    if (this.adapter != null)
      this.adapter.setBanState(this.banState);
  }

  /**
   * Places a newly added comment in both the comment panel and the list, each getting its own
   * clone so an edit through one does not change the other. If cloning throws after the panel copy
   * exists, only the panel gets the comment, because insertCommentIntoList ignores null.
   * Afterwards the list jumps to the new-comments header so the comment is in view.
   */
  @Override
  public void onCommentAdded(ReviewInfo reviewInfo)
  {
    if (reviewInfo != null)
    {
      CommentInfo comment = reviewInfo.getComment();
      CommentInfo listCopy;
      CommentInfo panelCopy;
      if (comment != null) {
        panelCopy = null;
        try {
          panelCopy = (CommentInfo)comment.clone();
          listCopy = (CommentInfo)comment.clone();
        } catch (Exception e) {
          e.printStackTrace();
          listCopy = null;
        }
      }
      else {
        listCopy = null;
        panelCopy = null;
      }
      if(this.zeroCommentView!=null)
      this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
      if (this.commentView != null)
        this.commentView.insertComment(panelCopy, reviewInfo.getTopNewsInfo());
      this.commentCount+=1;
      this.commentBottomView.setCommentNum(""+this.commentCount);
      // The title text follows the same strictly-greater rule as in onReviewInfoLoaded.
      if (this.commentCount > this.commentNumThreshold) {
        String s = this.getString(R.string.commentNum); // 设置评论副标题数字
        s = String.format(s, ""+this.commentCount);
        if(this.titleView!=null)
        this.titleView.setCommentNumText(s);
        if(this.listTitleView!=null)
        this.listTitleView.setCommentNumText(s);
      }
      insertCommentIntoList(listCopy, this.displayList);
      if (this.adapter != null)
        this.adapter.notifyDataSetChanged();
      int headerIndex = indexOfNewCommentHeader(this.displayList);
      this.listView.setSelection(headerIndex);
    }
  }

  @Override
  public void onMoreCommentsLoaded(ReviewInfo reviewInfo)
  {
    // Stops the load-more footer first. A missing or empty page sets the no-more hint, and
    // appendNewComments does nothing for null info.
    this.listView.stopLoadMore();
    if ((reviewInfo == null) || (reviewInfo.getData() == null) || (reviewInfo.getData().size() == 0))
      this.listView.setLoadMoreHint(getResources().getString(R.string.no_more_comment));
    appendNewComments(reviewInfo);
  }

  @Override
  public void stopLoadMore()
  {
    this.listView.stopLoadMore();
  }

  @Override
  public void onCommentPosted(ReviewInfo reviewInfo, String content,
                              boolean imgFlag)
  {
 
    // Only updates the count; no row is added here.
    this.commentCount+=1;
    this.commentBottomView.setCommentNum(""+this.commentCount);
    if (this.commentCount > this.commentNumThreshold) {
      String s = this.getString(R.string.commentNum); // 设置评论副标题数字
      s = String.format(s, ""+this.commentCount);
      if(this.titleView!=null)
      this.titleView.setCommentNumText(s);
      if(this.listTitleView!=null)
      this.listTitleView.setCommentNumText(s);
    }
  }

  @Override
  public void updateRefreshedComments()
  {
    // Reloads the hot-news row and redraws every list row.
    if (topNewsView!=null)
      this.topNewsView.refreshNews();
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  @Override
  public void updateSofaByComments() {
    // Uses the same sofa rule as updateNativeSofa and finishCleanup: the sofa stays hidden while a
    // comment header is in the list.
    if (this.isCommentListEmpty()) {
      if(this.zeroCommentView!=null)
      this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
    }
    else {
      if(this.zeroCommentView!=null)
      this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showCommentCount() {
    // Makes the bottom comment bar visible; updateShareButtons checks this before showing the
    // bottom share button.
    this.commentBottomView.setVisibility(View.VISIBLE);
    commentBottomView.setCommentNum(""+commentCount);
    if (this.commentCount > this.commentNumThreshold) {
      String s = this.getString(R.string.commentNum); // 设置评论副标题数字
      s = String.format(s, ""+this.commentCount);
      if(this.titleView!=null)
      this.titleView.setCommentNumText(s);
      if(this.listTitleView!=null)
      this.listTitleView.setCommentNumText(s);
    }
  }

  @Override
  public void onAdLoaded(NewsEntity ad)
  {
    // Marks the ad as loaded before the recommend row is updated, so updateRelatedState can draw
    // the ad's bottom line.
    this.adDataLoaded = true;
    updateRelatedState();
    if (this.adContentView != null)
      this.adContentView.bindAd(ad);
  }

  @Override
  public void setBottomAdEntity(NewsEntity ad)
  {
    if (this.bottomAdView != null)
      this.bottomAdView.bindAd(ad);
  }

  private void initListView() {
    this.listView = ((RefreshFinishXListView)this.findViewById(R.id.listView)); //绑定
    // Pull-to-refresh is on from the start and closes the screen; load-more stays off until
    // onReviewInfoLoaded finds comments.
    this.listView.setPullRefreshEnable(true);
    this.listView.setPullLoadEnable(false);
    this.listView.setAutoLoadEnable(true);
    this.listView.setXHeaderViewListener(this.headerViewListener);
    this.listView.setOnScrollListener(this.scrollListener);
    this.listView.setXListViewListener(this.refreshListener);
    this.displayList.clear();
    this.listTitleView = new NewsDetailTitleView(this.activityContext);
    this.listTitleView.setPullState(false);
    this.listTitleView.setNewsDetailTitleViewListener(this.titleViewListener);
    // Fixed leading rows: 0 title, 1 related, 2 recommend, 3 ad, 4 share / report, 5 hot news,
    // 6 bottom ad, 7 zero-comment sofa. Comment headers and rows are appended after them. The
    // positions used in scrollToSection and the scroll section thresholds are tied to this order.
    NewsDetailListInfo titleRow = new NewsDetailListInfo();
    titleRow.setType(0);
    titleRow.setExtraObj(this.listTitleView);
    this.displayList.add(0, titleRow);
    this.relatedView = new NewsDetailRelatedView(this.activityContext);
    NewsDetailListInfo relatedRow = new NewsDetailListInfo();
    relatedRow.setType(0);
    relatedRow.setExtraObj(this.relatedView);
    this.displayList.add(1, relatedRow);
    this.recommendView = new NewsDetailRecommendView(this.activityContext);
    NewsDetailListInfo recommendRow = new NewsDetailListInfo();
    recommendRow.setType(0);
    recommendRow.setExtraObj(this.recommendView);
    this.displayList.add(2, recommendRow);
    this.adContentView = new NewsDetailAdView(this.activityContext);
    this.adContentView.setNewsDetailContentViewOnAdClickListener(this.adClickListener);
    NewsDetailListInfo adRow = new NewsDetailListInfo();
    adRow.setType(0);
    adRow.setExtraObj(this.adContentView);
    this.displayList.add(3, adRow);
    this.customShareView = new CustomShareView(this.activityContext);
    this.customShareView.setCustomShareViewOnItemClickListener(this.shareItemClickListener);
    this.customShareView.setFeedBackErrorOnClickListener(this.feedBackClickListener);
    NewsDetailListInfo shareRow = new NewsDetailListInfo();
    shareRow.setType(0);
    shareRow.setExtraObj(this.customShareView);
    this.displayList.add(4, shareRow);
    this.topNewsView = new NewsDetailHotNewsView(this.activityContext);
    this.topNewsView.setTopNewsAdapterOnItemClickListener(this.topNewsClickListener);
    NewsDetailListInfo hotNewsRow = new NewsDetailListInfo();
    hotNewsRow.setType(0);
    hotNewsRow.setExtraObj(this.topNewsView);
    this.displayList.add(5, hotNewsRow);
    this.bottomAdView = new NewsDetailAdView(this.activityContext);
    this.bottomAdView.setNewsDetailContentViewOnAdClickListener(this.adClickListener);
    NewsDetailListInfo bottomAdRow = new NewsDetailListInfo();
    bottomAdRow.setType(0);
    bottomAdRow.setExtraObj(this.bottomAdView);
    this.displayList.add(6, bottomAdRow);
    this.zeroCommentView = new NewsDetailZeroCommentView(this.activityContext);
    this.zeroCommentView.setOnClickListener(this.zeroCommentClickListener);
    NewsDetailListInfo zeroCommentRow = new NewsDetailListInfo();
    zeroCommentRow.setType(0);
    zeroCommentRow.setExtraObj(this.zeroCommentView);
    this.displayList.add(7, zeroCommentRow);
    // The adapter shares the comment dialog presenter and the list view, and gets the ban state
    // later through setBanState.
    this.adapter = new NewsDetailListAdapter(this.activityContext, this.displayList, this.newsInfo, getCommentNewsType(), this.commentDialogPresenter, this.listView);
    this.adapter.setOnItemClickListener(new ItemClickListener()
    {
      @Override
      public void onClick(View view, Object item)
      {
        // Only comment rows report clicks here, so the item is cast to CommentInfo; the panel's
        // copy is updated too so both views agree.
        CommentInfo comment = (CommentInfo)item;
        NewsDetailHardwareActivity.this.presenter.onCommentClick(comment, NewsDetailHardwareActivity.this.getCommentNewsType());
        if (NewsDetailHardwareActivity.this.commentView != null)
          NewsDetailHardwareActivity.this.commentView.updateComment(comment);
      }
    });
    this.adapter.setDataChangeListener(new NewsDetailListAdapter.DataChangeListener()
    {
      @Override
      public void onDataChanged()
      {
        NewsDetailHardwareActivity.this.adapter.notifyDataSetChanged();
      }
    });
    this.listView.setAdapter(this.adapter);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // Every event goes to AppContextHolder with the sync guide view first, even an ACTION_DOWN
    // that is then swallowed; later events of a swallowed gesture still reach super.
    AppContextHolder.dispatchTouch(event, this.syncGuideView);
    // Swallow new touches while the pull header is expanded
    if ((this.touchBlocked) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
      return true;
    }
    return super.dispatchTouchEvent(event);
  }

  private void scheduleShareBottomHide()
  {
    // Five seconds after setup, fades out the bottom share button if it is still visible.
    this.uiHandler.postDelayed(new Runnable()
    {
      @Override
      public void run() {
        if ((NewsDetailHardwareActivity.this.shareBottomButton != null) && (NewsDetailHardwareActivity.this.shareBottomButton.getVisibility() == View.VISIBLE))
          NewsDetailHardwareActivity.this.animateShareBottomOut();
      }
    }
    , 5000L);
  }

  private void showSyncFavoriteGuide()
  {
    // Shows the sync-favourite guide only when the first-favourite preference is set, no account
    // id is stored and the shown flag is still false. The flag is saved as soon as the guide
    // appears, so the guide shows only once.
    if ((PreferenceUtils.getBoolean(AppContextHolder.getContext(), "login_guide_first_fav", false))
        && (StringUtils.isEmpty(LoginHelper.getInstance(AppContextHolder.getContext()).getAccountId()))
        && (!PreferenceUtils.getBoolean(AppContextHolder.getContext(), "local_has_show_first_fav", false)))
    {
      this.syncGuideView.setVisibility(View.VISIBLE);
      this.syncGuideView.setOnSyncViewClickListener(this.syncGuideListener);
      PreferenceUtils.putBoolean(AppContextHolder.getContext(), "local_has_show_first_fav", true);
    }
  }

  private void updateRelatedState()
  {
    // Once the ad has loaded, its row shows a bottom line. The recommend row gets onListLoaded
    // whenever hot-news data is in, even if the ad is in too, and gets onAdLoaded only while the
    // ad is in and the list is not.
    if (this.recommendView != null) {
      if ((this.adDataLoaded) && (this.adContentView != null)) {
        this.adContentView.setBottomLineStatus(View.VISIBLE);
      }
      if (this.listDataLoaded)
        this.recommendView.onListLoaded();
      else if ((this.adDataLoaded) && (!this.listDataLoaded))
        this.recommendView.onAdLoaded();
    }
  }

  /**
   * Given to the share menu. Only a click on the collection item toggles collecting through the
   * presenter; other ids are ignored.
   */
  class CollectionClickListener
          implements ItemClickListener //内部类
  {
    @Override
    public void onClick(View view, Object item)
    {
      switch (view.getId()) {
        case R.id.ll_collection:
          NewsDetailHardwareActivity.this.presenter.onCollectClick(); 
          break;
        default:
          break;
      }
    }
  }
}
