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
import com.cyralin.eastfirst.business.share.view.dialog.ShareMenu;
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
  private static int defaultPivot = 100;
  private static Field flingRunnableField;
  private static Method endFlingMethod;
  private Handler uiHandler = new Handler()
  {
    @Override
    public void dispatchMessage(Message paramMessage)
    {
      super.dispatchMessage(paramMessage);
      // dispatchMessage is overridden, so Runnables posted through this handler also pass here
      // after running. Their what is 0 and they fall to default. Only what == 1 (load failure)
      // does anything.
      switch (paramMessage.what)
      {
      case 1:
      {
        Drawable localDrawable;
        // Uses the drawable from the failure thread if one came along. Otherwise it loads the
        // error image here, so the failure layout always gets a background.
        if ((paramMessage.obj != null) && ((paramMessage.obj instanceof Drawable)))
          localDrawable = (Drawable)paramMessage.obj;
        else
          localDrawable = NewsDetailHardwareActivity.this.getResources().getDrawable(R.drawable.load_network_error);
        NewsDetailHardwareActivity.this.failLoadingImage.setBackgroundDrawable(localDrawable);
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
  private int commentCount = 0;
  private int banState = 0;
  private String currentSection = "newstextdidshow";
  private boolean firstCommentExposed = true;
  private int sharePlatformType = 0;
  private ShareLoginTipDialog shareLoginTipDialog;
  private NewsShareMenu shareDialog;
  private String shareMode = ShareMode.NORMAL;
  private CommentDialogPresenter commentDialogPresenter;
  private int commentNumThreshold = 0;
  private NewsDetailListAdapter adapter;
  private List<NewsDetailListInfo> displayList = new ArrayList();
  private List<NewsDetailListInfo> allItems = new ArrayList();
  private View nightView;
  private boolean openCommentPending = true;

  private boolean touchBlocked = false;

  private boolean adDataLoaded = false;
  private boolean listDataLoaded = false;

  private View.OnClickListener clickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View paramView)
    {
      switch (paramView.getId())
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

  private SyncFavoriteGuideView.SyncViewClickListener syncGuideListener = new SyncFavoriteGuideView.SyncViewClickListener()
  {
    @Override
    public void onSyncNow()
    {
      // Login from the sync guide uses request code 14, which onActivityResult matches with a
      // success result.
      NewsDetailHardwareActivity.this.syncGuideView.setVisibility(View.GONE);
      Intent localIntent = new Intent(NewsDetailHardwareActivity.this, LoginActivity.class);
      localIntent.putExtra("login_log_from", 14);
      NewsDetailHardwareActivity.this.startActivityForResult(localIntent, 14);
    }

    @Override
    public void onClose()
    {
      NewsDetailHardwareActivity.this.syncGuideView.setVisibility(View.GONE);
    }
  };

  private CustomShareView.OnItemClickListener shareItemClickListener = new CustomShareView.OnItemClickListener()
  {
    @Override
    public void onItemClick(Object paramObject)
    {
      NewsDetailHardwareActivity.this.handleShareTarget(paramObject);
    }
  };

  private CustomShareView.OnFeedBackClickListener feedBackClickListener = new CustomShareView.OnFeedBackClickListener()
  {
    @Override
    public void onFeedBackClick(View paramView)
    {
      EventReporter.report("168", null);
      NewsDetailHardwareActivity.this.presenter.reportError();
    }
  };

  private NewsDetailAdView.OnAdClickListener adClickListener = new NewsDetailAdView.OnAdClickListener()
  {
    @Override
    public void onAdClick(View paramView, NewsEntity paramNewsEntity)
    {
      NewsDetailHardwareActivity.this.presenter.onAdClick(paramNewsEntity, paramView);
    }
  };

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
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
      // State 1 (touch scroll) drops focus from any focused view. State 0 (idle) saves the section
      // and the first child's top offset as the reading position.
      if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == paramInt)
      {
        View localView = NewsDetailHardwareActivity.this.getCurrentFocus();
        if (localView != null)
          localView.clearFocus();
      }
      else if (paramInt == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
      {
        View localView = NewsDetailHardwareActivity.this.listView.getChildAt(0);
        int i = localView != null ? localView.getTop() : 0;
        NewsDetailHardwareActivity.this.presenter.saveReadingPosition(NewsDetailHardwareActivity.this.currentSection, i);
      }
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
      // Index of the last visible row. Example: first visible 3, visible count 4 gives 3 + 4 - 1 =
      // 6, which falls in 3..7 and marks the hot-news section. Any last index above 7 marks the
      // comment section. A first visible position of 0 always counts as article text, however far
      // down the last row reaches.
      int i = paramInt1 + paramInt2 - 1;
      if ((i > 2) && (paramInt1 != 0))
      {
        if ((i > 2) && (i <= 7))
        {
          NewsDetailHardwareActivity.this.currentSection = "hotnewsdidshow";
        }
        else
        {
          NewsDetailHardwareActivity.this.currentSection = "commentdidishow";
          // The comment-section exposure is reported once per activity instance, the first time
          // the comment rows come into view.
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
      // The bottom bar follows the scrolled section only while the comment panel is hidden. While
      // the panel is open, toggleCommentView and showOpenCommentIfRequested own that mode.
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
      NewsDetailHardwareActivity.this.presenter.onSectionChanged(NewsDetailHardwareActivity.this.currentSection);
    }
  };
  private View.OnClickListener zeroCommentClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View paramView)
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
  private XHeaderView.XHeaderViewListener headerViewListener = new XHeaderView.XHeaderViewListener()
  {
    @Override
    public void onHeightChanger(int paramInt)
    {
      // A positive header height means the pull header is showing. New touches are then blocked in
      // dispatchTouchEvent, and the floating title bar gives way to the in-list title.
      if (paramInt > 0)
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
  private ItemClickListener topNewsClickListener = new ItemClickListener()
  {
    @Override
    public void onClick(View paramView, Object paramObject) {
      // Rapid repeat clicks are dropped by ClickFilter.
      if (ClickFilter.isClickAllowed())
      {
        NewsEntity localNewsEntity = (NewsEntity)paramObject;
        String str1 = localNewsEntity.getTitledisplay();
        NewsViewBinder.recordTitleClick(NewsDetailHardwareActivity.this.activityContext, str1);
        AdTag localAdTag = localNewsEntity.getAdTag();
        // An SDK ad tag that handles the click ends processing here, before any navigation.
        if ((localAdTag != null) && (localAdTag.handleClick(paramView)))
          return;
        String str2 = localNewsEntity.getType();
        if ("loadToMain".equals(str2)) {
          NewsDetailHardwareActivity.this.presenter.loadMainPage();
          return;
        }
        // The current article's URL is handed to every navigation target below.
        String str3 = NewsDetailHardwareActivity.this.newsInfo.getUrl();
        int i = 0;
        int j = 0;
        int k = 0;
        i = StringUtils.toInt(localNewsEntity.getHotnews());
        j = StringUtils.toInt(localNewsEntity.getIsJian());
        k = StringUtils.toInt(localNewsEntity.getIsvideo());
        int m = localNewsEntity.getMiniimg() != null ? localNewsEntity.getMiniimg().size() : 0;
        TopNewsInfo localTopNewsInfo = new TopNewsInfo(localNewsEntity.getDate(), 0, localNewsEntity.getLbimg(), localNewsEntity.getMiniimg(), m, "", localNewsEntity.getSource(), "", localNewsEntity.getTopic(), localNewsEntity.getType(), localNewsEntity.getUrl(), i, 0, j, k, localNewsEntity.getRecommendtype(), "", localNewsEntity.getPreload());
        localTopNewsInfo.setIsadv(localNewsEntity.getIsadv());
        localTopNewsInfo.setSuptop(localNewsEntity.getSuptop());
        localTopNewsInfo.setPgnum(1);
        localTopNewsInfo.setEast(localNewsEntity.getEast());
        // An ad row without an SDK tag. A non-dsp ad may be consumed by its GL tag. A dsp ad posts
        // a click statistic with the current article's host, or "null" when missing. Unless
        // consumed, it then opens the integral page for one source value and otherwise jumps to
        // the ad URL.
        if (("1".equals(localNewsEntity.getIsadv())) && (localAdTag == null))
        {
          if (!"1".equals(localNewsEntity.getIsdsp()))
          {
            GLAdTag localGLAdTag = localNewsEntity.getGlAdTag();
            if ((localGLAdTag != null) && (localGLAdTag.handleClick(paramView, localTopNewsInfo, str2)))
              return;
          }
          else
          {
            AdModel localAdModel = new AdModel(NewsDetailHardwareActivity.this.activityContext);
            String str4 = "null";
            if (NewsDetailHardwareActivity.this.newsInfo != null)
              str4 = StringUtils.host(NewsDetailHardwareActivity.this.newsInfo.getUrl());
            String str5 = ((str4 == null) || (str4.equals(""))) ? "null" : str4;
            localAdModel.postStatistToServer("click", str5, localNewsEntity.getUrl(), localNewsEntity.getAdv_id(), localNewsEntity.getAccurateurl(), "detail", "" + localNewsEntity.getAdInPageNum(), "" + localNewsEntity.getAdidx(), new Callback<SimpleHttpResposeEntity>()
            {
              @Override
              public void onResponse(Call<SimpleHttpResposeEntity> paramAnonymousCall, Response<SimpleHttpResposeEntity> paramAnonymousResponse)
              {
              }

              @Override
              public void onFailure(Call<SimpleHttpResposeEntity> paramAnonymousCall, Throwable paramAnonymousThrowable) {
              }
            });
          }
          if ("兑兑看".equals(localNewsEntity.getSource()))
          {
            Intent localIntent2 = new Intent(NewsDetailHardwareActivity.this, IntegralActivity.class);
            localIntent2.putExtra("rurl", localNewsEntity.getUrl());
            localIntent2.putExtra("source", IntegralActivity.SOURCE_AD_CLICK);
            NewsDetailHardwareActivity.this.startActivity(localIntent2);
          }
          else
          {
            NewsJumper.jump(NewsDetailHardwareActivity.this, localNewsEntity.getUrl(), localTopNewsInfo, localTopNewsInfo.getType(), "from_dsp");
          }
        }
        else if ("1".equals(localNewsEntity.getVideonews()))
        {
          localTopNewsInfo.setVideo_link(localNewsEntity.getVideo_link());
          localTopNewsInfo.setVideonews(localNewsEntity.getVideonews());
          localTopNewsInfo.setVideoalltime(localNewsEntity.getVideoalltime());
          localTopNewsInfo.setComment_count(localNewsEntity.getComment_count());
          localTopNewsInfo.setFilesize(localNewsEntity.getFilesize());
          // Preload 0 opens the plain video page, any other value the preloading variant.
          if (localNewsEntity.getPreload() == 0)
            NewsNavigator.openVideo(NewsDetailHardwareActivity.this, localTopNewsInfo, "-1", localTopNewsInfo.getType(), str3);
          else
            NewsNavigator.openVideoPreload(NewsDetailHardwareActivity.this, localTopNewsInfo, true, "-1", localTopNewsInfo.getType(), str3, false);
        }
        else if (localNewsEntity.getIssptopic() == 1)
        {
          localTopNewsInfo.setIssptopic(1);
          NewsNavigator.openSpecialTopic(NewsDetailHardwareActivity.this, localTopNewsInfo, "-1", localTopNewsInfo.getType(), str3);
        }
        else if (localTopNewsInfo.getEast() == 1)
        {
          NewsNavigator.openEast(NewsDetailHardwareActivity.this, localTopNewsInfo, "-1", localTopNewsInfo.getType(), str3);
        }
        else
        {
          NewsNavigator.openNews(NewsDetailHardwareActivity.this, localTopNewsInfo, "-1", localTopNewsInfo.getType(), str3);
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
      flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
      flingRunnableField.setAccessible(true);
      Class localClass = flingRunnableField.getType();
      endFlingMethod = localClass.getDeclaredMethod("endFling", new Class[0]);
      endFlingMethod.setAccessible(true);
    }
    catch (Exception localException)
    {
      endFlingMethod = null;
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    // Window features must be requested before any content is set, so this comes before
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
    super.onCreate(paramBundle);
    // Entry from a web page passes only preload, position and url. A TopNewsInfo and the usual
    // extras are built from them so readIntentExtras can treat this like a normal launch. A
    // position equal to 1 requests the comment panel on open. A non-numeric position falls back to
    // 0.
    if ((getIntent().getStringExtra("preload") != null) && (getIntent().getStringExtra("position") != null))
    {
      String str1 = getIntent().getStringExtra("url");
      String str2 = getIntent().getStringExtra("preload");
      String str4 = getIntent().getStringExtra("position");
      int i;
      if (str2 != null)
      {
        try
        {
          i = Integer.parseInt(str4);
        }
        catch (NumberFormatException e)
        {
          e.printStackTrace();
          i = 0;
        }
      }
      else
      {
        i = 0;
      }
      TopNewsInfo localTopNewsInfo = new TopNewsInfo();
      try
      {
        localTopNewsInfo.setPreload(Integer.parseInt(str2));
      }
      catch (NumberFormatException e)
      {
        e.printStackTrace();
      }
      localTopNewsInfo.setUrl(str1);
      Bundle localBundle = getIntent().getExtras();
      localBundle.putSerializable("topNewsInfo", localTopNewsInfo);
      localBundle.putString("index", "1");
      localBundle.putString("type", "h5ToApp");
      localBundle.putString("from", "h5ToApp");
      localBundle.putBoolean("OPEN_COMMENT_KEY", 1 == i);
      getIntent().putExtras(localBundle);
    }
    setContentView(R.layout.activity_newsdetail);
    this.dialogHelper = AppContextHolder.getDialogHelper(this);
    setGestureEnabled(true);
    this.presenter = new NewsDetailPresenter(this, this, this, this, this);
    // The order matters. readIntentExtras sets newsInfo, which initViews needs. initViews creates
    // webView, which attachWebView needs. Content loads only after both.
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

  private void readIntentExtras()
  {
    Intent localIntent = getIntent();
    if (localIntent != null)
    {
      Bundle localBundle = localIntent.getExtras();
      // Requires a topNewsInfo extra. newsInfo is dereferenced right below and throughout the
      // activity.
      this.newsInfo = ((TopNewsInfo)localBundle.getSerializable("topNewsInfo"));
      this.type = localBundle.getString("type");
      this.from = localBundle.getString("from");
      this.index = localBundle.getString("index");
      this.fromPushDialog = localBundle.getString("from_push_dialog");
      this.preload = this.newsInfo.getPreload();
    }
  }

  private void initViews() {
    this.commentView = ((NewsDetailCommentView)findViewById(R.id.commentView));

    this.commentView.setup(this.newsInfo, this.index, this.type, NewsDetailCommentView.SOURCE_DETAIL, "1");
    this.commentView.setCommentZanListener(new NewsDetailCommentView.CommentZanListener()
    {
      @Override
      public void onCommentZan(CommentInfo paramCommentInfo) {
        NewsDetailHardwareActivity.this.adapter.onCommentZan(paramCommentInfo);
      }
    });
    this.titleBarLayout = ((LinearLayout)findViewById(R.id.layout_title_bar));
    this.titleView = new NewsDetailTitleView(this.activityContext);
    this.titleView.init(this.fromPushDialog, this.preload);
    this.titleView.setNewsDetailTitleViewListener(this.titleViewListener);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.titleBarLayout.removeAllViews();
    this.titleBarLayout.addView(this.titleView, localLayoutParams1);
    this.shareTopButton = ((ImageView)findViewById(R.id.iv_share_top));
    this.shareBottomButton = ((ImageView)findViewById(R.id.iv_share_bottom));
    this.originalWebContent = ((LinearLayout)findViewById(R.id.originalWebcontent));
    this.commentBottomView = ((CommentBottomView)findViewById(R.id.fab));
    this.commentBottomView.setVisibility(View.GONE);
    this.syncGuideView = ((SyncFavoriteGuideView)findViewById(R.id.sync_favorite_guide_view));
    this.commentDialogPresenter = new CommentDialogPresenter(this, this, this.commentBottomView, 0);
    this.commentDialogPresenter.init(getCommentNewsType(), false, null, null, 0, "", null);
    this.commentView.setCommentDialogPresenter(this.commentDialogPresenter);
    this.failLoadingLayout = ((LinearLayout)findViewById(R.id.ll_fail_laoding));
    this.failLoadingImage = ((ImageView)findViewById(R.id.iv_fail_laoding));
    this.rootLayout = ((RelativeLayout)findViewById(R.id.root_Layout)); //绑定id
    this.nativeLoadingView =((ImageView)findViewById(R.id.iv_nativeLoading)) ;
    this.nativeContent = ((RelativeLayout)findViewById(R.id.nativecontent));
    this.nightView = findViewById(R.id.view_night);
    // The else pairs with the inner if. For a preloaded article (preload != 0) the night overlay
    // keeps its layout default.
    if (this.newsInfo.getPreload() == 0)
      if (AppState.pushEnabled)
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
        if ((NewsDetailHardwareActivity.this.commentView != null) && (NewsDetailHardwareActivity.this.commentView.getFirstVisiblePosition() == 0) && (NewsDetailHardwareActivity.this.commentView.getVisibility() == View.VISIBLE))
          NewsDetailHardwareActivity.this.commentView.hideComment();
      }
    });
    // Comment counts appear in the title only when they exceed this threshold read from
    // preferences.
    String str = PreferenceUtils.getString(AppContextHolder.getContext(), "is_show_pinglun_btn_on_top_bar", "");
    this.commentNumThreshold = StringUtils.toInt(str);
    initListView();
    applyNightMode();
  }

  @Override
  public void showCommentBar() {
    this.commentBottomView.setShowState(true);
    showSyncFavoriteGuide();
  }

  @Override
  public void hideCommentBar() {
    this.commentBottomView.setShowState(false);
  }

  private void stopFling(ListView paramListView) {
    if (endFlingMethod != null) {
      try {
        // Calls endFling on the list's current fling runnable. When no fling has run, the runnable
        // can be null. Invoking an instance method on null throws, and that is caught here.
        endFlingMethod.invoke(flingRunnableField.get(paramListView), new Object[0]);
      } catch (Exception localException) {
        localException.printStackTrace();
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void toggleCommentView()
  {
    EventReporter.report("135", null);
    // Three cases. An open comment panel is closed. If the list is scrolled into the comment
    // section, it is stopped and scrolled back to the top instead of opening the panel. Otherwise
    // the panel is opened. The bottom bar's comment mode is kept in step each time.
    if (this.commentView.getVisibility() == View.VISIBLE)
    {
      this.commentView.hideComment();
      if (this.commentBottomView != null)
        this.commentBottomView.setCommentMode(false);
    }
    else if ("commentdidishow".equals(this.currentSection))
    {
      stopFling(this.listView);
      // Cancel the current touch sequence before jumping back to the top
      this.listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, this.listView.getLeft() + 5, this.listView.getTop() + 5, 0));

      // setSelection jumps at once and the smooth scroll settles the final position. Both need the
      // fling and touch stopped first, or the running gesture overrides them.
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

  @Override
  public void setContentOrLoad(List<NewsEntity> paramList) {
    this.listDataLoaded = true;
    updateRelatedState();
    if (this.topNewsView != null) {
      this.topNewsView.setNews(paramList);
      showOpenCommentIfRequested();
    }
  }

  private void handleShareTarget(Object paramObject)
  {
    if ((paramObject instanceof Platform))
    {
      // Platform id 5 keeps share type 0 (dialog). Every other platform sets type 1, so startShare
      // sends to the inline widget.
      this.sharePlatformType = 1;
      if (((Platform)paramObject).getId() == 5)
        this.sharePlatformType = 0;
      this.presenter.refresh();
    }
  }

  @Override
  public void onPageLoadFailed(int paramInt) {
    this.statisticsHelper.report(paramInt, this.newsInfo, this.type, this.index);
    if (this.failLoadingImage.getBackground() == null) {
      // The first failure has no error image yet. It is fetched off the UI thread and posted as
      // message 1, and the handler then switches to the failure layout. The early return means the
      // view switching below runs only when an image is already set.
      new Thread(new Runnable()
      {
        @Override
        public void run() {
          Drawable localDrawable = NewsDetailHardwareActivity.this.getResources().getDrawable(R.drawable.load_network_error);
          Message localMessage = NewsDetailHardwareActivity.this.uiHandler.obtainMessage(1);
          localMessage.obj = localDrawable;
          localMessage.sendToTarget();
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
  public void onLoadingProgress(int paramInt) {
    if (this.titleView != null)
      this.titleView.setLoadingProgressBarProgress(paramInt);
    if (this.listTitleView != null)
      this.listTitleView.setLoadingProgressBarProgress(paramInt);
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

  @Override
  public void updateShareButtons(int paramInt)
  {
    // 0 shows the top share button. Any other value shows the bottom one, and only while the
    // comment bar is visible. Otherwise both stay hidden.
    if (paramInt == 0) {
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

  @Override
  public void toggleShareButtonAnimation(int paramInt)
  {
    // 0 animates the top button out. Any other value, such as the bottom button's 2, animates the
    // bottom one out.
    if (paramInt == 0) {
      animateShareTopOut();
      return;
    }
    animateShareBottomOut();
  }

  @Override
  public void clearWebView()
  {
    if (this.relatedView != null)
      this.relatedView.release();
    // Focus is cleared and the web view detached before destroy. Afterwards webView and
    // originalWebContent are null, and pauseWebView and resumeWebView skip them.
    try {
      View localView = getCurrentFocus();
      if (localView != null)
        localView.clearFocus();
      this.originalWebContent.removeAllViews();
      this.webView.setVisibility(View.GONE);
      this.webView.loadUrl("www.baidu.com");
      this.webView.removeAllViews();
      this.webView.destroy();
      this.webView = null;
      this.originalWebContent = null;
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  @Override
  public void applyThemeMode(int paramInt)
  {
    if (this.adContentView != null)
      this.adContentView.onNightModeChanged(paramInt);
    if (this.customShareView != null)
      this.customShareView.applyTheme(paramInt);
    if (this.topNewsView != null)
      this.topNewsView.onNightModeChanged(paramInt);
    if (this.bottomAdView != null)
      this.bottomAdView.onNightModeChanged(paramInt);
    if (this.zeroCommentView != null)
      this.zeroCommentView.onNightModeChanged(paramInt);
    if (this.titleView != null)
      this.titleView.applyTheme(paramInt);
    if (this.listTitleView != null)
      this.listTitleView.applyTheme(paramInt);
    // 0 selects night colors: a transparent web view and share widgets at 40% alpha. Any other
    // value selects day colors at full alpha.
    if (paramInt == 0)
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

  private void setShareWidgetAlpha(float paramFloat)
  {
    if (this.customShareView != null)
      this.customShareView.setWidgetAlpha(paramFloat);
  }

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

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  protected void onResume()
  {
    super.onResume();
    // Tab state is updated only when an article is known. The comment dialog and panel reload
    // their data on every resume.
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

  @Override
  public void finish()
  {
    // The activity leaves ActivityStack as soon as it finishes, not later in onDestroy.
    super.finish();
    ActivityStack.remove(this);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.presenter.onDestroy();
    ButterKnife.bind(this).unbind();
    // The share dialog reference is only dropped. The login tip and feedback dialogs are dismissed
    // before being released.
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

  @Override
  protected void onNotifyMessage(NotifyMsgEntity paramNotifyMsgEntity)
  {
    super.onNotifyMessage(paramNotifyMsgEntity);
    // Code -5 updates a liked comment, -4 adds a reply, -3 refreshes the hot-news block. All other
    // codes go to the presenter.
    if (paramNotifyMsgEntity.getCode() == -5) {
      Object localObject1 = (CommentInfo)paramNotifyMsgEntity.getData();
      this.adapter.onCommentZan((CommentInfo)localObject1);
      this.commentView.updateComment((CommentInfo)localObject1);
    } else if (paramNotifyMsgEntity.getCode() == -4) {
      Object localObject1 = (CommentInfo)paramNotifyMsgEntity.getData();
      String str = (String)paramNotifyMsgEntity.getContent();
      this.adapter.addReply(str, (CommentInfo)localObject1);
      this.commentView.addReply(str, (CommentInfo)localObject1);
    } else if (paramNotifyMsgEntity.getCode() == -3) {
      this.topNewsView.refreshNews();
    } else {
      this.presenter.handleNotify(paramNotifyMsgEntity);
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
  public void doReviewArticle(String paramString1, String paramString2,
                              boolean paramBoolean, List<CommentAtInfo> paramList,
                              CommentAtInfo paramCommentAtInfo,
                              CommentDialogPresenter.SendListener paramSendListener)
  {
    this.presenter.reviewArticle(paramString1, paramString2, paramSendListener);
  }

  @Override
  public void doReviewUser(CommentInfo paramCommentInfo, 
                           String paramString1,
                           String paramString2,
                           boolean paramBoolean,
                           List<CommentAtInfo> paramList,
                           CommentAtInfo paramCommentAtInfo,
                           CommentDialogPresenter.SendListener paramSendListener)
  {
    // The dialog's current position goes to the presenter as a string, for example 3 becomes "3".
    String str = ""+commentDialogPresenter.getCurrentPosition();
    presenter.reviewUser(paramCommentInfo, paramString1, str,
            paramString2, paramBoolean, paramList, paramCommentAtInfo,paramSendListener);
  }

  @Override
  public boolean onReviewArticleClick()
  {
    // Any ban state above 0 blocks article comments with a toast.
    if (this.banState > 0)
    {
      MToast.showToast(this, R.string.article_cant_review, Toast.LENGTH_SHORT);
      return false;
    }
    return true;
  }

  @Override
  public void scrollToSection(NewsDetailReadingPosition paramNewsDetailReadingPosition)
  {
    if (paramNewsDetailReadingPosition != null)
      if ("newstextdidshow".equals(paramNewsDetailReadingPosition.getSection()))
			this.listView.setSelectionFromTop(1,
					paramNewsDetailReadingPosition.getOffset());
      else {
        // The comment section is restored at a fixed offset: screen height minus bottom bar, title
        // view and status bar. Example: 1920 - 150 - 144 - 72 = 1554 px from the top. If those
        // views have not been measured yet, their heights count as 0.
        int i = ScreenUtils.getScreenHeight(AppContextHolder.getContext()) - this.commentBottomView.getMeasuredHeight() - this.titleView.getMeasuredHeight() - ScreenUtils.getStatusBarHeight(AppContextHolder.getContext());
        this.listView.setSelectionFromTop(3, i);
      }
  }

  @Override
  public void refreshTitleView()
  {
    this.titleView.refresh();
  }

  @Override
  public boolean checkBeforeSendComment()
  {
    // When not logged in, the input closes and login opens with request code 2. The comment is
    // sent later from onActivityResult.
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

  @Override
  public NewsCommentHolderInfo getNewsCommentHolderInfo() {
    NewsCommentHolderInfo localNewsCommentHolderInfo = new NewsCommentHolderInfo();
    if (this.newsInfo != null) {
      localNewsCommentHolderInfo.setTopicID(this.newsInfo.getUrl());
      localNewsCommentHolderInfo.setType("NEWS_DETAIL_TYPE");
    }
    return localNewsCommentHolderInfo;
  }

  @Override
  public void showLoginTipDialog()
  {
    if (this.shareLoginTipDialog == null) {
      this.shareLoginTipDialog = new ShareLoginTipDialog(this);
      this.shareLoginTipDialog.setOnDialogListener(this.loginTipListener);
    }
    this.shareLoginTipDialog.show();
  }

  @Override
  public void startShare(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
  {
    // Share requests inside the ClickFilter window are ignored. Type 0 uses the share dialog, any
    // other type sends to the inline share widget.
    if (ClickFilter.isClickAllowed())
      if (this.sharePlatformType == 0) {
        showShareDialog(paramString1, paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
      } else
        sendToShareWidget(paramString1, paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
  }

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

  private void sendToShareWidget(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
  {
    if (this.customShareView != null)
      this.customShareView.share(paramString1, paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
  }

  public void showShareDialog(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7) {
    boolean bool = CollectionHelper.getInstance().isCollected(this.newsInfo);
    // The dialog is built once with the texts of the first call. Later calls only update the
    // collect state and share mode, so the title, URL and image from the first share stay.
    if (this.shareDialog == null) {
      this.shareDialog = new NewsShareMenu(this, "5");
      ((ShareMenu)this.shareDialog).setTitle(paramString1);
      this.shareDialog.setSubTitle(paramString2);
      ((ShareMenu)this.shareDialog).setText(paramString3);
      ((ShareMenu)this.shareDialog).setImageUrl(paramString4);
      this.shareDialog.setShareTypeDefault();
      this.shareDialog.setUrl(paramString5);
      ((ShareMenu)this.shareDialog).setFrom(0);
      this.shareDialog.setSharedTitle(paramString6);
      this.shareDialog.setSharedUrl(paramString7);
      ((ShareMenu)this.shareDialog).setCollectionListener(new CollectionClickListener());
    }
    this.shareDialog.setShowCollect(bool);
    this.shareDialog.shareWithQQSupport(this.shareMode);
  }

  @Override
  public void showFeedbackDialog()
  {
    // The feedback dialog and the login tip dialog are each created once and reused on later
    // calls.
    if (this.configDialog == null) {
      ConfigDialog.Builder localBuilder = new ConfigDialog.Builder(this);
      localBuilder.setOnFeedBackErrorClick(this.feedBackErrorListener);
      this.configDialog = localBuilder.create();
    }
    this.configDialog.show();
  }

  @Override
  public void setCopyShare(boolean paramBoolean)
  {
    // Always resets to dialog sharing, then switches between copy and normal mode before
    // refreshing.
    this.sharePlatformType = 0;
    if (paramBoolean)
      this.shareMode = ShareMode.COPY;
    else
      this.shareMode = ShareMode.NORMAL;
    this.presenter.refresh();
  }

  @Override
  public void onBackPressed()
  {
    this.presenter.onBackPressed();
  }

  @Override
  public void showWebContent()
  {
    // The web view fills the container, and native content is hidden while web content shows.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    View localView = getCurrentFocus();
    if (localView != null)
      localView.clearFocus();
    this.originalWebContent.removeAllViews();
    this.originalWebContent.addView(this.webView, localLayoutParams); //在这里设置了内容视图
    this.originalWebContent.setVisibility(View.VISIBLE);
    this.nativeContent.setVisibility(View.GONE);
  }

  @Override
  public void showNativeContent() {
    if (this.relatedView != null)
      this.relatedView.attachWebView(this.webView);
    this.originalWebContent.setVisibility(View.GONE);
    this.listView.setVisibility(View.VISIBLE);
    this.nativeContent.setVisibility(View.VISIBLE);
  }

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

  @Override
  public void showNativeLoading()
  {
    this.nativeLoadingView.setVisibility(View.VISIBLE);
    this.failLoadingLayout.setVisibility(View.GONE);
    if (this.webView != null) {
      this.webView.setVisibility(View.VISIBLE);
    }
    if (AppState.pushEnabled)
      this.nativeLoadingView.setBackgroundResource(R.drawable.anim_nativeload_night);
    else {
      this.nativeLoadingView.setBackgroundResource(R.drawable.anim_nativeload);
    }
    // The cast requires both loading backgrounds to be animation drawables.
    this.loadingAnimation = ((AnimationDrawable)this.nativeLoadingView.getBackground());
    if (this.loadingAnimation != null)
      this.loadingAnimation.start();
  }

  @Override
  public void hideNativeLoading()
  {
    if (this.loadingAnimation != null) {
      this.loadingAnimation.stop();
    }
    this.nativeLoadingView.setVisibility(View.GONE);
    showOpenCommentIfRequested();

  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void showOpenCommentIfRequested()
  {
    if (getIntent() != null)
    {
      Bundle localBundle = getIntent().getExtras();
      // One-shot: openCommentPending stops a second call from reopening the panel. Both
      // setContentOrLoad and hideNativeLoading call this, and whichever runs first opens it.
      if ((localBundle != null) && (localBundle.getBoolean("OPEN_COMMENT_KEY", false)) && (this.openCommentPending))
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
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Request code 1 (share login tip) refreshes whatever the result. Code 2 (comment login) sends
    // the held comment only if the user is now logged in. Code 14 (sync guide) acts only on
    // RESULT_OK (-1).
    if (paramInt1 == 1)
      this.presenter.refresh();
    else
    {
      if ((paramInt1 == 2) && (LoginHelper.getInstance(this).isLogin()) && (this.commentDialogPresenter != null))
        this.commentDialogPresenter.sendPending();
      if ((paramInt1 == 14) && (paramInt2 == RESULT_OK))
        this.presenter.onLoginSuccess();
    }
  }

  @SuppressLint({ "NewApi" })
  private void animateShareTopIn()
  {
    AnimatorSet localAnimatorSet = new AnimatorSet();
    // Pops in from 0 to 1.05 over 350 ms, then settles from 1.05 to 1.0 over 40 ms for a slight
    // overshoot. The pivot sits at dp(264), dp(54).
    PropertyValuesHolder localPropertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleY", new float[] { 0.0F, 1.05F });
    PropertyValuesHolder localPropertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleX", new float[] { 0.0F, 1.05F });
    this.shareTopButton.setPivotX(AppContextHolder.dp(264));
    this.shareTopButton.setPivotY(AppContextHolder.dp(54));
    this.shareTopButton.invalidate();
    ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(this.shareTopButton, new PropertyValuesHolder[] { localPropertyValuesHolder2, localPropertyValuesHolder1 });
    localObjectAnimator1.setDuration(350L);
    localObjectAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
    PropertyValuesHolder localPropertyValuesHolder3 = PropertyValuesHolder.ofFloat("scaleY", new float[] { 1.05F, 1.0F });
    PropertyValuesHolder localPropertyValuesHolder4 = PropertyValuesHolder.ofFloat("scaleX", new float[] { 1.05F, 1.0F });
    ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(this.shareTopButton, new PropertyValuesHolder[] { localPropertyValuesHolder4, localPropertyValuesHolder3 });
    localObjectAnimator2.setDuration(40L);
    localObjectAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
    localAnimatorSet.play(localObjectAnimator1);
    localAnimatorSet.play(localObjectAnimator2).after(localObjectAnimator1);
    localAnimatorSet.start();
  }

  @SuppressLint({ "NewApi" })
  private void animateShareBottomIn()
  {
    PropertyValuesHolder localPropertyValuesHolder1 = PropertyValuesHolder.ofFloat("alpha", new float[] { 0.0F, 1.0F });
    PropertyValuesHolder localPropertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleX", new float[] { 0.0F, 1.0F });
    PropertyValuesHolder localPropertyValuesHolder3 = PropertyValuesHolder.ofFloat("scaleY", new float[] { 0.0F, 1.0F });
    ObjectAnimator localObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(this.shareBottomButton, new PropertyValuesHolder[] { localPropertyValuesHolder1, localPropertyValuesHolder2, localPropertyValuesHolder3 });
    localObjectAnimator.setDuration(500L).start();
  }

  @SuppressLint({ "NewApi" })
  private void animateShareTopOut()
  {
    PropertyValuesHolder localPropertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleY", new float[] { 1.0F, 0.0F });
    PropertyValuesHolder localPropertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleX", new float[] { 1.0F, 0.0F });
    // Shrinks toward a point defaultPivot dp along the top edge. The button is hidden only when
    // the animation ends, not when it is cancelled.
    this.shareTopButton.setPivotX(AppContextHolder.dp(defaultPivot));
    this.shareTopButton.setPivotY(0.0F);
    this.shareTopButton.invalidate();
    ObjectAnimator localObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(this.shareTopButton, new PropertyValuesHolder[] { localPropertyValuesHolder2, localPropertyValuesHolder1 });
    localObjectAnimator.setDuration(350L);
    localObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    localObjectAnimator.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator paramAnonymousAnimator) {
      }
      @Override
      public void onAnimationRepeat(Animator paramAnonymousAnimator) {
      }
      @Override
      public void onAnimationEnd(Animator paramAnonymousAnimator) {
        NewsDetailHardwareActivity.this.shareTopButton.setVisibility(View.GONE);
      }
      @Override
      public void onAnimationCancel(Animator paramAnonymousAnimator) {
      }
    });
    localObjectAnimator.start();
  }

  @SuppressLint({ "NewApi" })
  private void animateShareBottomOut()
  {
    PropertyValuesHolder localPropertyValuesHolder1 = PropertyValuesHolder.ofFloat("alpha", new float[] { 1.0F, 0.0F });
    PropertyValuesHolder localPropertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleX", new float[] { 1.0F, 0.0F });
    PropertyValuesHolder localPropertyValuesHolder3 = PropertyValuesHolder.ofFloat("scaleY", new float[] { 1.0F, 0.0F });
    ObjectAnimator localObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(this.shareBottomButton, new PropertyValuesHolder[] { localPropertyValuesHolder1, localPropertyValuesHolder2, localPropertyValuesHolder3 });
    localObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    localObjectAnimator.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator paramAnonymousAnimator) {
      }
      @Override
      public void onAnimationRepeat(Animator paramAnonymousAnimator) {
      }
      @Override
      public void onAnimationEnd(Animator paramAnonymousAnimator) {
        NewsDetailHardwareActivity.this.shareBottomButton.setVisibility(View.GONE);
      }
      @Override
      public void onAnimationCancel(Animator paramAnonymousAnimator) {
      } } );
    localObjectAnimator.setDuration(500L).start();
  }

  private void openLoginForResult(int paramInt)
  {
    Intent localIntent = new Intent(this, LoginActivity.class);
    // Login from this screen is logged with source 16. The sync guide uses 14.
    localIntent.putExtra("login_log_from", 16);
    startActivityForResult(localIntent, paramInt);
    overridePendingTransition(R.anim.slide_in_right,
    		R.anim.slide_out_left);
  }

  private void appendHotAndNewComments(ReviewInfo paramReviewInfo) {
    if (paramReviewInfo != null) {
      List localList1 = paramReviewInfo.getHotsdata();
      int i;
      int j;
      if ((localList1 != null) && (localList1.size() > 0)) {
        NewsDetailListInfo localNewsDetailListInfo2 = new NewsDetailListInfo();
        localNewsDetailListInfo2.setType(1);
        localNewsDetailListInfo2.setExtraObj(getString(R.string.hotComment));
        this.displayList.add(localNewsDetailListInfo2);
        this.allItems.add(localNewsDetailListInfo2);
        // At most 10 hot comments are listed. Example: 14 hot comments give one header row plus 10
        // comment rows. New comments are not capped. Type 1 rows are headers holding a string,
        // type 2 rows hold a comment.
        i = localList1.size() > 10 ? 10 : localList1.size();
        for (j = 0; j < i; j++) {
          NewsDetailListInfo localNewsDetailListInfo3 = new NewsDetailListInfo();
          localNewsDetailListInfo3.setType(2);
          localNewsDetailListInfo3.setExtraObj(localList1.get(j));
          this.displayList.add(localNewsDetailListInfo3);
          this.allItems.add(localNewsDetailListInfo3);
        }
      }
      List localList2 = paramReviewInfo.getData();
      if ((localList2 != null) && (localList2.size() > 0)) {
        NewsDetailListInfo localNewsDetailListInfo1 = new NewsDetailListInfo();
        localNewsDetailListInfo1.setType(1);
        localNewsDetailListInfo1.setExtraObj(getString(R.string.newComment));
        this.displayList.add(localNewsDetailListInfo1);
        this.allItems.add(localNewsDetailListInfo1);
        for (i = 0; i < localList2.size(); i++) {
          NewsDetailListInfo localNewsDetailListInfo4 = new NewsDetailListInfo();
          localNewsDetailListInfo4.setType(2);
          localNewsDetailListInfo4.setExtraObj(localList2.get(i));
          this.displayList.add(localNewsDetailListInfo4);
          this.allItems.add(localNewsDetailListInfo4);
        }
      }
      if (this.adapter != null)
        this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * Despite the name, this returns true when displayList already holds a hot or new comment
   * header. Callers use true to hide the empty-comment sofa (GONE).
   */
  private boolean isCommentListEmpty() {
    String str1 = getString(R.string.newComment);
    String str2 = getString(R.string.hotComment);
    for (int i = 0; i < this.displayList.size(); i++) {
      NewsDetailListInfo localNewsDetailListInfo = this.displayList.get(i);
      if (localNewsDetailListInfo.getType() == 1) {
        Object localObject = localNewsDetailListInfo.getExtraObj();
        if ((localObject instanceof String)) {
          String str3 = (String)localObject;
          if ((str1.equals(str3)) || (str2.equals(str3)))
            return true;
        }
      }
    }
    return false;
  }

  private boolean hasCommentHeader()
  {
    String str1 = getString(R.string.newComment);
    for (int i = 0; i < this.displayList.size(); i++) {
      NewsDetailListInfo localObject = this.displayList.get(i);
      if (localObject.getType() == 1) {
        Object localObject1 = localObject.getExtraObj();
        if (((localObject1 instanceof String)) && (str1.equals((String)localObject1))) {
          return true;
        }
      }
    }
    return false;
  }

  private int indexOfNewCommentHeader(List<NewsDetailListInfo> paramList) {
    if (paramList == null) {
      return -1;
    }
    String str = getString(R.string.newComment);
    for (int i = 0; i < paramList.size(); i++) {
      NewsDetailListInfo localNewsDetailListInfo = (NewsDetailListInfo)paramList.get(i);
      if (localNewsDetailListInfo.getType() == 1) {
        Object localObject = localNewsDetailListInfo.getExtraObj();
        if ((localObject instanceof String)) {
          String localObject1 = (String)localObject;
          if (str.equals(localObject1)) {
            return i;
          }
        }
      }
    }
    return -1;
  }

  private void appendNewComments(ReviewInfo paramReviewInfo)
  {
    if (paramReviewInfo != null) {
      List localList = paramReviewInfo.getData();
      if ((localList != null) && (localList.size() > 0)) {
        // Pages loaded later reuse the existing new-comment header, so only the first page that
        // has data adds one.
        if (!hasCommentHeader()) {
          NewsDetailListInfo localNewsDetailListInfo2 = new NewsDetailListInfo();
          localNewsDetailListInfo2.setType(1);
          localNewsDetailListInfo2.setExtraObj(getString(R.string.newComment));
          this.displayList.add(localNewsDetailListInfo2);
          this.allItems.add(localNewsDetailListInfo2);
        }
        for (int i = 0; i < localList.size(); i++) {
          NewsDetailListInfo localNewsDetailListInfo3 = new NewsDetailListInfo();
          localNewsDetailListInfo3.setType(2);
          localNewsDetailListInfo3.setExtraObj(localList.get(i));
          this.displayList.add(localNewsDetailListInfo3);
          this.allItems.add(localNewsDetailListInfo3);
        }
      }
      if (this.adapter != null)
        this.adapter.notifyDataSetChanged();
    }
  }

  private void insertCommentIntoList(CommentInfo paramCommentInfo, List<NewsDetailListInfo> paramList) {
    if ((paramList == null) || (paramCommentInfo == null))
      return;
    int i = indexOfNewCommentHeader(paramList);
    // Index 0 is always the title row, so any header match is above 0. The new comment goes right
    // after the header, so the newest shows first. Without a header, a header and the comment are
    // appended at the end. Only the list passed in changes; allItems does not.
    if (i > 0) {
      NewsDetailListInfo localNewsDetailListInfo2 = new NewsDetailListInfo();
      localNewsDetailListInfo2.setType(2);
      localNewsDetailListInfo2.setExtraObj(paramCommentInfo);
      paramList.add(i + 1, localNewsDetailListInfo2);
      return;
    }
    NewsDetailListInfo localNewsDetailListInfo1 = new NewsDetailListInfo();
    localNewsDetailListInfo1.setType(1);
    localNewsDetailListInfo1.setExtraObj(getString(R.string.newComment));
    paramList.add(localNewsDetailListInfo1);
    NewsDetailListInfo localNewsDetailListInfo3 = new NewsDetailListInfo();
    localNewsDetailListInfo3.setType(2);
    localNewsDetailListInfo3.setExtraObj(paramCommentInfo);
    paramList.add(localNewsDetailListInfo3);
  }

  @Override
  public void onReviewInfoLoaded(ReviewInfo paramReviewInfo)
  {
    if (paramReviewInfo == null) {
      // A null result changes no counts. It only settles the sofa visibility against the rows
      // already listed.
      if (hasCommentHeader())
        this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
      else {
        this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.VISIBLE);
      }
      return;
    }

    this.commentCount = paramReviewInfo.getTotalrev(); //TotalRev表示评论总数
    setBanState(paramReviewInfo.getIsban());// 是否允许评论

    this.commentBottomView.setCommentNum(""+commentCount); //设置评论数量
    // Example: with a threshold of 5, a total of 6 shows the count text in both title views, while
    // 5 or fewer leaves the title text unchanged. The bottom bar always shows the raw count.
    if (this.commentCount > this.commentNumThreshold) {
      String s = String.format(this.getString(R.string.commentNum), ""+this.commentCount); //设置评论副标题数量
      if(this.titleView!=null)
      this.titleView.setCommentNumText(s);
      if(this.listTitleView!=null)
      this.listTitleView.setCommentNumText(s);
    }

    List<CommentInfo> localList1 = paramReviewInfo.getData();
    List<CommentInfo> localList2 = paramReviewInfo.getHotsdata();

    // With no hot and no new comments, pull-to-load stays off. The sofa shows only if no
    // new-comment header already exists from an earlier load.
    if (((localList1 == null) || (localList1.size() <= 0)) && ((localList2 == null) || (localList2.size() <= 0)))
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

    appendHotAndNewComments(paramReviewInfo);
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

  private void setBanState(int paramInt)
  {
    this.banState = paramInt;
    if (this.adapter != null)
      this.adapter.setBanState(this.banState);
  }

  @Override
  public void onCommentAdded(ReviewInfo paramReviewInfo)
  {
    if (paramReviewInfo != null)
    {
      CommentInfo localCommentInfo = paramReviewInfo.getComment();
      Object localObject2;
      Object localObject1;
      if (localCommentInfo != null) {
        localObject1 = null;
        try {
          // Two separate clones go out, one to commentView and one to displayList. This keeps the
          // two views from sharing and mutating one CommentInfo. If cloning throws, the list copy
          // is null and insertCommentIntoList skips it.
          localObject1 = (CommentInfo)localCommentInfo.clone();
          localObject2 = (CommentInfo)localCommentInfo.clone();
        } catch (Exception localException) {
          localException.printStackTrace();
          localObject2 = null;
        }
      }
      else {
        localObject2 = null;
        localObject1 = null;
      }
      if(this.zeroCommentView!=null)
      this.zeroCommentView.setContentSofaLinearLayoutVisibility(View.GONE);
      if (this.commentView != null)
        this.commentView.insertComment((CommentInfo)localObject1, paramReviewInfo.getTopNewsInfo());
      this.commentCount+=1;
      this.commentBottomView.setCommentNum(""+this.commentCount);
      if (this.commentCount > this.commentNumThreshold) {
        String s = this.getString(R.string.commentNum); // 设置评论副标题数字
        Object[] arrayOfObject = { ""+this.commentCount };
        s = String.format(s, arrayOfObject);
        if(this.titleView!=null)
        this.titleView.setCommentNumText(s);
        if(this.listTitleView!=null)
        this.listTitleView.setCommentNumText(s);
      }
      insertCommentIntoList((CommentInfo)localObject2, this.displayList);
      if (this.adapter != null)
        this.adapter.notifyDataSetChanged();
      // After inserting, the list jumps so the new-comment header is at the top and the fresh
      // comment sits just below it.
      int i = indexOfNewCommentHeader(this.displayList);
      this.listView.setSelection(i);
    }
  }

  @Override
  public void onMoreCommentsLoaded(ReviewInfo paramReviewInfo)
  {
    this.listView.stopLoadMore();
    // The load-more spinner stops first in every case. An empty or null page shows the no-more
    // hint, and appendNewComments ignores a null result.
    if ((paramReviewInfo == null) || (paramReviewInfo.getData() == null) || (paramReviewInfo.getData().size() == 0))
      this.listView.setLoadMoreHint(getResources().getString(R.string.no_more_comment));
    appendNewComments(paramReviewInfo);
  }

  @Override
  public void stopLoadMore()
  {
    this.listView.stopLoadMore();
  }

  @Override
  public void onCommentPosted(ReviewInfo paramReviewInfo, String content,
                              boolean imgFlag)
  {
 
    this.commentCount+=1;
    this.commentBottomView.setCommentNum(""+this.commentCount);
    if (this.commentCount > this.commentNumThreshold) {
      String s = this.getString(R.string.commentNum); // 设置评论副标题数字
      Object[] arrayOfObject = { ""+this.commentCount };
      s = String.format(s, arrayOfObject);
      if(this.titleView!=null)
      this.titleView.setCommentNumText(s);
      if(this.listTitleView!=null)
      this.listTitleView.setCommentNumText(s);
    }
  }

  @Override
  public void updateRefreshedComments()
  {
    if (topNewsView!=null)
      this.topNewsView.refreshNews();
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  @Override
  public void updateSofaByComments() {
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
    this.commentBottomView.setVisibility(View.VISIBLE);
    commentBottomView.setCommentNum(""+commentCount);
    if (this.commentCount > this.commentNumThreshold) {
      String s = this.getString(R.string.commentNum); // 设置评论副标题数字
      Object[] arrayOfObject = { ""+this.commentCount };
      s = String.format(s, arrayOfObject);
      if(this.titleView!=null)
      this.titleView.setCommentNumText(s);
      if(this.listTitleView!=null)
      this.listTitleView.setCommentNumText(s);
    }
  }

  @Override
  public void onAdLoaded(NewsEntity paramNewsEntity)
  {
    this.adDataLoaded = true;
    updateRelatedState();
    if (this.adContentView != null)
      this.adContentView.bindAd(paramNewsEntity);
  }

  @Override
  public void setBottomAdEntity(NewsEntity paramNewsEntity)
  {
    if (this.bottomAdView != null)
      this.bottomAdView.bindAd(paramNewsEntity);
  }

  private void initListView() {
    this.listView = ((RefreshFinishXListView)this.findViewById(R.id.listView)); //绑定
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
    NewsDetailListInfo localNewsDetailListInfo1 = new NewsDetailListInfo();
    localNewsDetailListInfo1.setType(0);
    localNewsDetailListInfo1.setExtraObj(this.listTitleView);
    this.displayList.add(0, localNewsDetailListInfo1);
    this.relatedView = new NewsDetailRelatedView(this.activityContext);
    NewsDetailListInfo localNewsDetailListInfo2 = new NewsDetailListInfo();
    localNewsDetailListInfo2.setType(0);
    localNewsDetailListInfo2.setExtraObj(this.relatedView);
    this.displayList.add(1, localNewsDetailListInfo2);
    this.recommendView = new NewsDetailRecommendView(this.activityContext);
    NewsDetailListInfo localNewsDetailListInfo3 = new NewsDetailListInfo();
    localNewsDetailListInfo3.setType(0);
    localNewsDetailListInfo3.setExtraObj(this.recommendView);
    this.displayList.add(2, localNewsDetailListInfo3);
    this.adContentView = new NewsDetailAdView(this.activityContext);
    this.adContentView.setNewsDetailContentViewOnAdClickListener(this.adClickListener);
    NewsDetailListInfo localNewsDetailListInfo4 = new NewsDetailListInfo();
    localNewsDetailListInfo4.setType(0);
    localNewsDetailListInfo4.setExtraObj(this.adContentView);
    this.displayList.add(3, localNewsDetailListInfo4);
    this.customShareView = new CustomShareView(this.activityContext);
    this.customShareView.setCustomShareViewOnItemClickListener(this.shareItemClickListener);
    this.customShareView.setFeedBackErrorOnClickListener(this.feedBackClickListener);
    NewsDetailListInfo localNewsDetailListInfo5 = new NewsDetailListInfo();
    localNewsDetailListInfo5.setType(0);
    localNewsDetailListInfo5.setExtraObj(this.customShareView);
    this.displayList.add(4, localNewsDetailListInfo5);
    this.topNewsView = new NewsDetailHotNewsView(this.activityContext);
    this.topNewsView.setTopNewsAdapterOnItemClickListener(this.topNewsClickListener);
    NewsDetailListInfo localNewsDetailListInfo6 = new NewsDetailListInfo();
    localNewsDetailListInfo6.setType(0);
    localNewsDetailListInfo6.setExtraObj(this.topNewsView);
    this.displayList.add(5, localNewsDetailListInfo6);
    this.bottomAdView = new NewsDetailAdView(this.activityContext);
    this.bottomAdView.setNewsDetailContentViewOnAdClickListener(this.adClickListener);
    NewsDetailListInfo localNewsDetailListInfo7 = new NewsDetailListInfo();
    localNewsDetailListInfo7.setType(0);
    localNewsDetailListInfo7.setExtraObj(this.bottomAdView);
    this.displayList.add(6, localNewsDetailListInfo7);
    this.zeroCommentView = new NewsDetailZeroCommentView(this.activityContext);
    this.zeroCommentView.setOnClickListener(this.zeroCommentClickListener);
    NewsDetailListInfo localNewsDetailListInfo8 = new NewsDetailListInfo();
    localNewsDetailListInfo8.setType(0);
    localNewsDetailListInfo8.setExtraObj(this.zeroCommentView);
    this.displayList.add(7, localNewsDetailListInfo8);
    this.adapter = new NewsDetailListAdapter(this.activityContext, this.displayList, this.newsInfo, getCommentNewsType(), this.commentDialogPresenter, this.listView);
    this.adapter.setOnItemClickListener(new ItemClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView, Object paramAnonymousObject)
      {
        CommentInfo localCommentInfo = (CommentInfo)paramAnonymousObject;
        NewsDetailHardwareActivity.this.presenter.onCommentClick(localCommentInfo, NewsDetailHardwareActivity.this.getCommentNewsType());
        if (NewsDetailHardwareActivity.this.commentView != null)
          NewsDetailHardwareActivity.this.commentView.updateComment(localCommentInfo);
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
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    // The sync guide sees every touch event first, before the pull-header check can swallow it.
    AppContextHolder.dispatchTouch(paramMotionEvent, this.syncGuideView);
    // Swallow new touches while the pull header is expanded
    if ((this.touchBlocked) && (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)) {
      return true;
    }
    return super.dispatchTouchEvent(paramMotionEvent);
  }

  private void scheduleShareBottomHide()
  {
    // Five seconds after the views are set up, the bottom share button fades out if it is still
    // visible.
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
    // Shown at most once per install. It needs the first-favorite flag set, no account id, and no
    // earlier showing, and it records the showing right away.
    if ((PreferenceUtils.getBoolean(AppContextHolder.getContext(), "login_guide_first_fav", Boolean.valueOf(false)))
        && (StringUtils.isEmpty(LoginHelper.getInstance(AppContextHolder.getContext()).getAccountId()))
        && (!PreferenceUtils.getBoolean(AppContextHolder.getContext(), "local_has_show_first_fav", Boolean.valueOf(false))))
    {
      this.syncGuideView.setVisibility(View.VISIBLE);
      this.syncGuideView.setOnSyncViewClickListener(this.syncGuideListener);
      PreferenceUtils.putBoolean(AppContextHolder.getContext(), "local_has_show_first_fav", Boolean.valueOf(true));
    }
  }

  private void updateRelatedState()
  {
    // Ad data and list data arrive in either order, so both flags are kept. Loaded list data takes
    // precedence over ad-only state for the recommend view.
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

  class CollectionClickListener
          implements ItemClickListener //内部类
  {
    @Override
    public void onClick(View paramView, Object paramObject)
    {
      // Only the collection item reacts. Other ids in the share menu are ignored here.
      switch (paramView.getId()) {
        case R.id.ll_collection:
          NewsDetailHardwareActivity.this.presenter.onCollectClick(); 
          break;
        default:
          break;
      }
    }
  }
}
