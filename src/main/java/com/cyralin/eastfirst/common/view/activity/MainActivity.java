/*
 * Runs the app's main screen: a four-page ViewPager (news stream, video, search, personal) driven
 * by a bottom tab bar in which the news tab is a separate clickable layout and the other three are
 * RadioButtons in one RadioGroup. A tab click records the selection in TabState and the static
 * currentTab fields, the RadioGroup listener moves the pager, and the page listener forwards the
 * change to each pager's initData, show and hide hooks. Updates from other modules arrive as
 * NotifyCenter codes in onNotifyMessage and as a string EventBus event; they repaint the day or
 * night theme, the news icon state and the red-dot badges, or trigger list refreshes. Lifecycle
 * callbacks drive the presenter, reload the theme mode, report time spent in the background and,
 * in landscape, move the shared video player into a full-screen container. finish is overridden so
 * that leaving normally sends the task to the background instead of destroying the screen.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.AppEvents;
import com.cyralin.eastfirst.api.TabState;
import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.manager.PushRemindManager;
import com.cyralin.eastfirst.business.newsstream.view.pager.NewsStreamView;
import com.cyralin.eastfirst.business.newsstream.view.widget.NewsTabConst;
import com.cyralin.eastfirst.business.newstopic.NewsTopicActivity;
import com.cyralin.eastfirst.business.offdownload.manager.OffDownloadManager;
import com.cyralin.eastfirst.business.ota.presentation.presenter.OtaChecker;
import com.cyralin.eastfirst.business.search.view.pager.SearchView;
import com.cyralin.eastfirst.business.video.domain.interactor.impl.VideoManager;
import com.cyralin.eastfirst.business.video.data.model.VideoConstant;
import com.cyralin.eastfirst.business.video.view.pager.VideoPager;
import com.cyralin.eastfirst.business.video.view.widget.VideoTabConst;
import com.cyralin.eastfirst.business.video.view.widget.ijkplayer.VideoPlayerView;
import com.cyralin.eastfirst.common.data.callback.SignCallback;
import com.cyralin.eastfirst.common.data.message.MessageFactory;
import com.cyralin.eastfirst.common.domain.interactor.LibaoHelper;
import com.cyralin.eastfirst.common.domain.interactor.TopNewsLoader;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.manager.AlarmScheduler;
import com.cyralin.eastfirst.common.domain.interactor.manager.MessageStore;
import com.cyralin.eastfirst.common.domain.interactor.signin.SignInManager;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.domain.model.TabNewsIcon;
import com.cyralin.eastfirst.common.presentation.adapter.MainPagerAdapter;
import com.cyralin.eastfirst.common.presentation.mvp.contract.MainPresenter;
import com.cyralin.eastfirst.common.presentation.mvp.contract.MainView;
import com.cyralin.eastfirst.common.presentation.messaging.MainPresenterImpl;
import com.cyralin.eastfirst.common.presentation.messaging.RedPacketHelper;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.pager.MineView;
import com.cyralin.eastfirst.common.view.widget.BasePager;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.dialog.LibaoDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.RefreshTipDialog;
import com.cyralin.eastfirst.receiver.NetChangeOrUnlockReceiver;
import com.cyralin.eastfirst.service.PollingService;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.ActivityUtils;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastfirst.utils.GuideHelper;
import com.cyralin.eastfirst.utils.NewsJumper;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.PagerState;
import com.cyralin.eastfirst.utils.ThemeHelper;
import com.cyralin.eastfirst.utils.ViewTracker;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastfirst.utils.helper.StatReporter;
import com.cyralin.eastfirst.utils.helper.UpdateChecker;
import com.cyralin.eastnews.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint({"ShowToast", "ResourceAsColor", "NewApi"})
public class MainActivity extends BaseActivity implements MainView {


    // Static, so other classes can read which tab was picked last; each tab click overwrites both.
    // The news tab stores the NewsTabConst pair, the video tab the VideoTabConst pair, and search
    // and mine store TAB_NONE as the key.
    public static String currentTabKey = TabState.TAB_NONE;
    public static String currentTabValue = TabState.TAB_NONE;
    // While this is false, finish() moves the task to the back instead of finishing the activity.
    private boolean allowFinish;

    // The argument must be a MainPresenter or the cast throws ClassCastException; bindPresenter
    // has an empty body, so the presenter actually used is the MainPresenterImpl built in
    // onCreate.
    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((MainPresenter) presenter);
    }

    // Time of the back press that last showed the exit toast, compared against a 2000 ms window in
    // handleBackPress.
    private long lastBackPressTime;
    private RefreshTipDialog refreshTipDialog;
    // Both flags are set by every RadioGroup check change, including the -1 change fired by
    // clearCheck; tabChangedByUser is read and reset by the video tab's click listener.
    private boolean tabCheckChanged;
    private boolean tabChangedByUser;
    private ChannelListManager channelLoader;
    private NetChangeOrUnlockReceiver netChangeReceiver;
    private SignEntityListener signCallback;
    private SignInManager signLoader;
    private RedPacketHelper redPacketHelper;
    // tabStatusCode, isIconChangeAnim and isRefreshAnim keep the last news-icon payload from code
    // 149 so that a theme change can redraw the news icon in the same state.
    private int tabStatusCode;
    private boolean isIconChangeAnim;
    private boolean isRefreshAnim;
    private Animation newsIconAnim;
    private Animation pressIconAnim;
    private Animation refreshRotateAnim;
    private TranslateAnimation bounceAnim;
    // Side length in pixels of the square bottom-bar icons, half the title bar height; a 96 px
    // title bar gives 48 px icons.
    private int iconSize;

    // Created in onCreate and driven by the lifecycle: start there, then resume, pause and destroy
    // in the matching callbacks.
    MainPresenter presenter;

    // Filled by initPagers in a fixed order that the page indices elsewhere depend on: 0 news, 1
    // video, 2 search, 3 mine.
    private ArrayList<BasePager> pagers;
    private ViewPager contentPager;
    private FrameLayout videoFullContainer;
    private RelativeLayout radioGroupContainer;
    private RelativeLayout contentPagerLayout;
    private RadioGroup bottomRadioGroup;
    private RadioButton subscribeRadio;
    private RadioButton searchRadio;
    private RadioButton mineRadio;
    private LinearLayout newsBottomLayout;
    private ImageView newsIcon;
    private ImageView newMsgImage;
    private ImageView newMsgImageOne;
    private TextView newsText;
    private View statusBarView;
    private NewsStreamView newsStreamView;
    private SearchView searchView;
    private VideoPager videoView;
    private MineView mineView;
    private View lineView;
    private View rootView;

    private MainPagerAdapter pagerAdapter;
    private final String tag = "MainActivity";
    private boolean isMineTabChecked = false;
    // True while the news tab shows its pressed or refresh-hint state (set by showNewsIconAnim,
    // cleared by resetNewsIcon); it decides whether a news tab click switches to the news page or
    // refreshes the list already shown.
    private boolean isRefreshing = false;
    // Set when code 169 decides to show the badge; while true, a later badge check that finds
    // nothing leaves the badge visible. Codes 68, 0 and 2 clear it.
    private boolean hasRedPoint = false;
    private boolean isInBackground = false;

    // backgroundTime is stamped in onStop and resumeTime in onResume; their difference is reported
    // as seconds spent away.
    private long backgroundTime = 0;
    private long resumeTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved-state bundle is not handed to the framework, so the support library does not
        // restore old fragments; initPagers also clears the fragment list.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        AppContextHolder.init(this);
        ThemeHelper.applyTheme(this);
        // 注册消息
        EventBus.getDefault().register(this);
        // Advances the stored login-hint index once per creation of this screen.
        rotateLoginHint();
        AppContextHolder.initTheme();

        isInBackground = false;
        signCallback = new SignEntityListener();
        signLoader = SignInManager.getInstance();
        Resources resources = getResources();
        // Computed before initViews because updateBottomTheme and updateMineIcon use it for
        // drawable bounds.
        iconSize = resources.getDimensionPixelSize(R.dimen.title_bar_height) / 2;
        // Must run before initViews, which picks day or night resources from AppState.nightMode.
        loadThemeMode();
        initViews();
        initPagers();
        channelLoader = ChannelListManager.getInstance(this);
        // Registered here and unregistered in onDestroy; the receiver is kept in a field so the
        // same instance can be removed.
        registerNetReceiver();
        NotifyCenter.getInstance().addObserver(this);
        // The update check is started unless the refresh tip dialog exists and is currently
        // showing.
        if (refreshTipDialog == null || !refreshTipDialog.isShowing()) {
            UpdateChecker updateChecker = new UpdateChecker(this);
            updateChecker.checkUpdate();
        }

        // Both tab flags start false so the first video tab click is judged only by check changes
        // that happen after creation.
        tabCheckChanged = false;
        tabChangedByUser = false;
        // Started only after views and pagers exist, since the presenter calls back into this
        // MainView.
        presenter = new MainPresenterImpl(this);
        presenter.start();
        // Acts on any navigation request carried by the launching intent, after the pagers are
        // ready.
        dispatchIntentTag();
        final LibaoHelper libaoHelper = new LibaoHelper(getApplicationContext());

        // When the gift dialog is due, it is shown once and marked as shown; the guide, the OTA
        // check and page tracking run only in the else branch, so they are skipped on a launch
        // that shows the dialog.
        if (TabState.isEnabled() && libaoHelper.shouldShowDialog()) {
            LibaoDialog dialog = new LibaoDialog(this);
            dialog.setOnContentClickListener(taskDialogClickListener);
            dialog.show();
            // 记录已经展示
            libaoHelper.markDialogShown();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TabState.setEnabled(true);
                }
            });
            // TabState is disabled while the dialog is up and the dismiss listener above turns it
            // back on.
            TabState.setEnabled(false);
        } else {
            GuideHelper helper = GuideHelper.getInstance();
            if (TabState.isEnabled() && helper.shouldShow(this)) {
                helper.show(this);
            }

            checkOtaUpdate();
            ViewTracker.forPage(activityContext).track();

        }
    }

    // Reports event code 145 and opens the task center, tagging the intent with a "from" extra so
    // the target can tell it came from the dialog.
    private void openTaskCenter() {
        EventReporter.report("145", "");
        Intent intent = new Intent();
        intent.setClass(this, TaskCenterActivity.class);
        intent.putExtra("from", "hongbaoDialog");
        startActivity(intent);
    }

    private View.OnClickListener taskDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openTaskCenter();
        }
    };

    // Runs the OTA check at most once per 86,400,000 ms (one day) measured from the stored "days"
    // time; with nothing stored, oldTime is 0, the difference is far above a day, and the check
    // runs. This method does not write "days" itself.
    public void checkOtaUpdate() {
        int day = 24 * 60 * 60 * 1000;
        long oldTime = PreferenceUtils.get(AppContextHolder.getContext(), "days", 0L);
        long newTime = System.currentTimeMillis();
        if ((newTime - oldTime) >= day) {
            activityHelper = new OtaChecker(this, 0);
            activityHelper.check();
        }

    }


    /**
     * 注册监听网络连接变化的广播接收者
     */
    private void registerNetReceiver() {
        // One receiver handles connectivity changes, device unlock (user present) and system
        // dialog closing.
        netChangeReceiver = new NetChangeOrUnlockReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(netChangeReceiver, filter);
    }


    // wifiOnly is reset on every finish request, whether the task is moved back or the activity
    // really ends.
    @Override
    public void finish() {
        AppState.wifiOnly = false;
        if (!allowFinish) {
            moveTaskToBackOrExit();
        } else {
            super.finish();
        }
    }

    private void moveTaskToBackOrExit() {
        // moveTaskToBack returns false when the task could not be moved; the activity then
        // finishes.
        if (!moveTaskToBack(true)) {
            super.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int jumpType = intent.getIntExtra("type", 0);
        if (jumpType == 1) //1:跳转到到我的页面
        {
            bottomRadioGroup.check(R.id.rb_bottom_mine);
        } else if (jumpType == 2) //跳转到热榜
        {
            bottomRadioGroup.check(R.id.rb_bottom_search);
        } else {
            setIntent(intent);
        }
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        // The status bar placeholder is sized to the full screen width and the system status bar
        // height by changing its existing LayoutParams object.
        statusBarView = findViewById(R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth((Context) this);
        layoutParams.height = ScreenUtils.getStatusBarHeight((Context) this);
        lineView = findViewById(R.id.view_line);
        videoFullContainer = (FrameLayout) findViewById(R.id.layout_video_full_container);
        contentPager = (ViewPager) findViewById(R.id.vp_content_pager);
        radioGroupContainer = (RelativeLayout) findViewById(R.id.rl_radiogroup);
        bottomRadioGroup = (RadioGroup) findViewById(R.id.rg_content_bottom);
        searchRadio = (RadioButton) findViewById(R.id.rb_bottom_search);
        subscribeRadio = (RadioButton) findViewById(R.id.rb_bottom_subscribt);
        mineRadio = (RadioButton) findViewById(R.id.rb_bottom_mine);
        rootView = findViewById(R.id.root_view);
        newMsgImage = (ImageView) findViewById(R.id.img_newmsg);
        contentPagerLayout = (RelativeLayout) findViewById(R.id.layout_content_pager);
        newMsgImageOne = (ImageView) findViewById(R.id.img_newmsg_one);
        initNewsButton();
        // Runs before initPagers, so the pager fields are still null and their applyTheme calls
        // inside are skipped at this point.
        updateBottomTheme();
        // Checks off the main thread whether there are unread messages or offline downloads and
        // hands the boolean to deliverResult; the completion and error callbacks here do nothing.
        new BaseSubscriber<Boolean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public boolean doInBackground(Void aVoid) {
                boolean hasUnreadMsg = MessageStore.getInstance(getApplicationContext()).getUnreadCount() > 0;//如果有未读消息
                boolean hasMsg = hasUnreadMsg || OffDownloadManager.getInstance().hasDownloads();//或者有未读离线包
                deliverResult(hasMsg);
                return hasMsg;
            }
        }.execute(null);
    }

    // The news tab is a LinearLayout outside the RadioGroup, so its click is handled here instead
    // of by TabCheckListener.
    private void initNewsButton() {
        newsBottomLayout = (LinearLayout) findViewById(R.id.ll_news_bottom);
        newsIcon = (ImageView) findViewById(R.id.iv_news_two);
        newsText = (TextView) findViewById(R.id.tv_news);
        newsBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the tab pair and updates the statics before refreshNewsTab decides between
                // switching pages and refreshing.
                saveTabSelection(NewsTabConst.tabKey, NewsTabConst.tabValue);
                currentTabKey = NewsTabConst.tabKey;
                currentTabValue = NewsTabConst.tabValue;
                refreshNewsTab();

            }
        });
    }

    // Stops the shared player whenever the user leaves the video context through a tab click.
    private void stopVideoPlayback() {
        VideoManager.getInstance(this).stop();
    }

    /**
     * 点击新闻页面的Tab.
     */
    private void refreshNewsTab() {
        //先解除RadioGroup的任何选择状态
        bottomRadioGroup.clearCheck();

        // The work is posted to the main thread's queue so it runs after the clearCheck above and
        // its listener have finished. If the news tab is not yet in its pressed state it switches
        // to page 0 and reloads the home stream; otherwise it only refreshes the current list,
        // throttled by ClickFilter.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                contentPager.setCurrentItem(0, false);
                // Position 1 marks the news tab; TabCheckListener uses 2, 3 and 4 for video,
                // search and mine.
                VideoConstant.currentPosition = 1;
                if (!isRefreshing) {
                    // Puts the news icon in its pressed state and sets isRefreshing, so the next
                    // click on the news tab takes the refresh branch below.
                    showNewsIconAnim(tabStatusCode, false, false);
                    //切换tab时停止播放视频
                    stopVideoPlayback();
                    EventReporter.report("1", null);
                    AppState.firstLaunch = true;
                    newsStreamView.onTabSelected();
                    channelLoader.commitChanges();
                    if (newsStreamView != null) {
                        newsStreamView.onResume();
                    }
                    newsStreamView.refreshHome();
                    //设置可触发 "订阅" 频道数据刷新请求
                    DongFangHaoSubscribeManager.getInstance().setNeedRefresh(true);
                } else {
                    if (ClickFilter.isAllowed()) {
                        // The reported event code depends on whether the icon is in refresh-hint
                        // state (status 1) or plain pressed state.
                        if (1 == tabStatusCode) {
                            EventReporter.report("268", null);
                        } else {
                            EventReporter.report("2", null);
                        }
                        //刷新当前新闻列表
                        refreshNewsList();
                    }
                }
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isRefreshing) {
            newsStreamView.refreshHome();
        } else {
            resetNewsIcon();
        }
    }

    // Returns the news tab to its unselected look: clears isRefreshing, hides the small badge,
    // stops any icon or badge animation and picks the day or night icon and text colour.
    private void resetNewsIcon() {
        isRefreshing = false;
        newMsgImageOne.setVisibility(View.INVISIBLE);
        if (pressIconAnim != null || refreshRotateAnim != null) {
            newsIcon.clearAnimation();
        }
        if (bounceAnim != null) {
            newMsgImageOne.clearAnimation();
        }
        if (AppState.nightMode) {
            newsIcon.setImageResource(R.drawable.news_night);
            newsText.setText(AppContextHolder.getString(R.string.title_news));
            newsText.setTextColor(AppContextHolder.getColor(R.color.uncheaked_night));
        } else {
            newsIcon.setImageResource(R.drawable.news);
            newsText.setText(AppContextHolder.getString(R.string.title_news));
            newsText.setTextColor(AppContextHolder.getColor(R.color.news_source));
        }
    }

    // Builds fresh animations on every call, sets isRefreshing, then chooses the icon and label
    // from the night flag and tabStatusCode: code 1 shows the refresh-hint icon with the refresh
    // label, any other code the pressed news icon with the news label.
    private void showNewsIconAnim(int tabStatusCode, boolean isChangsIconAnim,
                                  boolean isRefreshAnim) {
        newsIconAnim = AnimationUtils.loadAnimation(this, R.anim.anim_news_icon);
        // The badge drops from 20 px above its place to its place over 1000 ms with a bounce.
        bounceAnim = new TranslateAnimation(0, 0, -20, 0);
        bounceAnim.setRepeatCount(0);
        bounceAnim.setDuration(1000);
        bounceAnim.setRepeatMode(Animation.REVERSE);
        bounceAnim.setInterpolator(new BounceInterpolator());

        refreshRotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_refresh_rotate_news_icon);
        LinearInterpolator linInter = new LinearInterpolator();
        refreshRotateAnim.setInterpolator(linInter);
        // Set unconditionally, even for code 0; because initPagers calls this with code 0, the
        // news tab starts in its pressed state and the first news click refreshes the list instead
        // of switching pages.
        isRefreshing = true;
        if (AppState.nightMode) {
            if (1 == tabStatusCode) {
                newsIcon.setImageResource(R.drawable.news_refresh_hint_night);
                newsText.setText(AppContextHolder.getString(R.string.title_refresh));
            } else {
                newsIcon.setImageResource(R.drawable.news_press_night);
                newsText.setText(AppContextHolder.getString(R.string.title_news));
            }
            newsText.setTextColor(AppContextHolder.getColor(R.color.tab_title_night));
        } else {
            if (1 == tabStatusCode) {
                newsIcon.setImageResource(R.drawable.news_refresh_hint_day);
                newsText.setText(AppContextHolder.getString(R.string.title_refresh));
            } else {
                newsIcon.setImageResource(R.drawable.news_press);
                newsText.setText(AppContextHolder.getString(R.string.title_news));
            }
            newsText.setTextColor(AppContextHolder.getColor(R.color.main_red_day));
        }
        // With code 1 the small badge is shown and may bounce while the icon pulses; a refresh
        // animation hides the badge again and spins the icon. Any other code hides the badge and
        // stops both animations.
        if (1 == tabStatusCode) {
            newMsgImageOne.setVisibility(View.VISIBLE);
            if (isChangsIconAnim) {
                newsIcon.startAnimation(newsIconAnim);
                newMsgImageOne.setAnimation(bounceAnim);
            }
            if (isRefreshAnim) {
                newMsgImageOne.setVisibility(View.INVISIBLE);
                newsIcon.startAnimation(refreshRotateAnim);
            } else {
                if (newsIcon.getAnimation() == refreshRotateAnim) {
                    newsIcon.clearAnimation();
                }
            }
        } else {
            newMsgImageOne.setVisibility(View.INVISIBLE);
            newsIcon.clearAnimation();
            if (bounceAnim != null) {
                newMsgImageOne.clearAnimation();
            }
        }
    }

    // Repaints the bottom bar, badges and divider for the current AppState.nightMode, then the
    // mine tab, each created pager and the status bar. Called from initViews and again on theme
    // notifications 17 and 11.
    public void updateBottomTheme() {
        if (AppState.nightMode) {
            newMsgImage.setImageResource(R.drawable.news_refresh_red_oval_night);
            newMsgImageOne.setImageResource(R.drawable.news_refresh_red_oval_night);
            lineView.setBackgroundResource(R.drawable.night_line_backgroud);
            bottomRadioGroup.setBackgroundResource(R.color.bg_radiogroup_night);
            radioGroupContainer.setBackgroundResource(R.color.bg_radiogroup_night);
            // 加载本地图标
            Drawable drawableNight = AppContextHolder.getDrawable(R.drawable.bottom_news_selector_night);
            Drawable drawableSearchNight = AppContextHolder.getDrawable(R.drawable.bottom_search_selector_night);
            Drawable drawableVideoNight = AppContextHolder.getDrawable(R.drawable.bottom_video_selector_night);
            drawableNight.setBounds(0, 0, iconSize, iconSize);
            drawableSearchNight.setBounds(0, 0, iconSize, iconSize);
            drawableVideoNight.setBounds(0, 0, iconSize, iconSize);
            // setCompoundDrawables uses each drawable's own bounds, which is why every icon gets
            // explicit iconSize bounds first.
            searchRadio.setCompoundDrawables(null, drawableSearchNight, null, null);
            subscribeRadio.setCompoundDrawables(null, drawableVideoNight, null, null);
            searchRadio.setTextColor(AppContextHolder.getColor(R.drawable.bottom_text_color_night));
            subscribeRadio.setTextColor(AppContextHolder.getColor(R.drawable.bottom_text_color_night));
            mineRadio.setTextColor(AppContextHolder.getColor(R.drawable.bottom_text_color_night));
        } else {
            newMsgImage.setImageResource(R.drawable.news_refresh_red_oval_day);
            newMsgImageOne.setImageResource(R.drawable.news_refresh_red_oval_day);
            lineView.setBackgroundResource(R.drawable.line_backgroud);
            bottomRadioGroup.setBackgroundResource(R.color.bg_radiogroup);
            radioGroupContainer.setBackgroundResource(R.color.bg_radiogroup);
            // 加载本地图标
            Drawable drawableDay = AppContextHolder.getDrawable(R.drawable.bottom_news_selector);
            Drawable drawableSearchDay = AppContextHolder.getDrawable(R.drawable.bottom_search_selector);
            Drawable drawableVideoDay = AppContextHolder.getDrawable(R.drawable.bottom_video_selector);
            drawableDay.setBounds(0, 0, iconSize, iconSize);
            drawableSearchDay.setBounds(0, 0, iconSize, iconSize);
            drawableVideoDay.setBounds(0, 0, iconSize, iconSize);
            searchRadio.setCompoundDrawables(null, drawableSearchDay, null, null);
            subscribeRadio.setCompoundDrawables(null, drawableVideoDay, null, null);
            subscribeRadio.setTextColor(AppContextHolder.getColor(R.drawable.bottom_text_color));
            searchRadio.setTextColor(AppContextHolder.getColor(R.drawable.bottom_text_color));
            mineRadio.setTextColor(AppContextHolder.getColor(R.drawable.bottom_text_color));
        }
        // The mine tab's icon also depends on login state, so it is rebuilt separately after the
        // shared colours.
        updateMineIcon();
        if (newsStreamView != null) {
            newsStreamView.applyTheme();
        }
        if (searchView != null) {
            searchView.applyTheme();
        }
        if (videoView != null) {
            videoView.resume();
        }
        if (mineView != null) {
            mineView.applyTheme();
        }
        updateStatusBarColor();
    }

    public void updateStatusBarColor() {
        // On API 19 and above the placeholder view is coloured and shown; on older versions it is
        // removed from layout.
        if (Build.VERSION.SDK_INT >= 19) {
            if (AppState.nightMode) {
                statusBarView.setBackgroundColor(AppContextHolder.getColorValue(R.color.main_red_night));
            } else {
                statusBarView.setBackgroundColor(AppContextHolder.getColorValue(android.R.color.black));
            }
            statusBarView.setVisibility(View.VISIBLE);
        } else {
            statusBarView.setVisibility(View.GONE);
        }

    }


    /**
     * 初始化底部各Tab对应的ContentPager
     */
    public void initPagers() {
        //清除现有的Fragments
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Emptying the fragment list drops any fragments the manager still lists, so the adapter
        // below starts from a clean state.
        if (fragmentManager != null && fragmentManager.getFragments() != null) {
            fragmentManager.getFragments().clear();
        }

        if (pagers == null) {
            pagers = new ArrayList<>();
        }
        if (newsStreamView == null) {
            newsStreamView = new NewsStreamView(this);
        }
        if (mineView == null) {
            mineView = new MineView(this);
        }
        if (searchView == null) {
            searchView = new SearchView(this);
        }
        if (videoView == null) {
            videoView = new VideoPager(this);
        }
        // Emptied and refilled in the fixed order 0 news, 1 video, 2 search, 3 mine;
        // PageChangeListener and TabCheckListener use these indices directly.
        pagers.clear();
        pagers.add(newsStreamView);
        pagers.add(videoView);
        pagers.add(searchView);
        pagers.add(mineView);
        // The adapter is created once and keeps the same list object, so later calls reuse it with
        // the refilled list.
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(this, pagers);
        }
        contentPager.setAdapter(pagerAdapter);
        // Code 0 puts the news icon into its pressed look because page 0 is shown first.
        showNewsIconAnim(0, false, false);

        // Only the news and video pages load data now; the search and mine pages load when they
        // are first selected.
        pagers.get(0).initData();
        pagers.get(1).initData();
        contentPager.addOnPageChangeListener(new PageChangeListener());
        bottomRadioGroup.setOnCheckedChangeListener(new TabCheckListener());
        // A RadioButton toggles its check state before its click listener runs, so
        // tabChangedByUser is true when this click has just switched to the video tab and false
        // when the tab was already checked. A repeat click refreshes the video list; a fresh
        // switch tells the video pager its player is ready. The flag is then reset.
        subscribeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTabSelection(VideoTabConst.tabKey, VideoTabConst.tabValue);
                currentTabKey = VideoTabConst.tabKey;
                currentTabValue = VideoTabConst.tabValue;
                if (!tabChangedByUser) {
                    refreshVideoList();
                } else {
                    videoView.onPlayerReady();
                }
                tabChangedByUser = false;
            }
        });
        searchRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search and mine save TAB_NONE as the key and stop playback, since neither page
                // plays video.
                saveTabSelection(TabState.TAB_NONE, TabState.TAB_SEARCH);
                currentTabKey = TabState.TAB_NONE;
                currentTabValue = TabState.TAB_SEARCH;
                stopVideoPlayback();
            }
        });
        mineRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTabSelection(TabState.TAB_NONE, TabState.TAB_USER);
                currentTabKey = TabState.TAB_NONE;
                currentTabValue = TabState.TAB_USER;
                stopVideoPlayback();
                // The mine tab click also triggers a statistics report.
                StatReporter.getInstance().report();
            }
        });
    }

    /**
     * 向新闻页发送刷新新闻列表的请求
     */
    public void refreshNewsList() {
        // The index check only guards against an empty or unset pager; the refresh goes to the
        // news pager whichever page is showing. Exceptions are caught and printed so a failed
        // refresh does not crash the screen.
        int index = contentPager.getCurrentItem();
        if (index >= 0 && index < pagers.size()) {
            try {
                if (newsStreamView != null) {
                    newsStreamView.refreshCurrentPage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 向视频页发送刷新视频列表的请求
     */
    public void refreshVideoList() {
        // Same bounds check as refreshNewsList; the video pager's release() is called and any
        // exception is printed.
        int index = contentPager.getCurrentItem();
        if (index >= 0 && index < pagers.size()) {
            try {
                if (videoView != null) {
                    videoView.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 向搜索/热榜页发送刷新列表的请求, 仅在当前为第2或第3页时刷新.
     */
    public void refreshSearchList() {
        // Despite the method comment, the refresh happens only when the current index is 1 or 2;
        // on the news or mine page nothing is sent.
        int index = contentPager.getCurrentItem();
        if (index >= 0 && index < pagers.size() && (index == 2 || index == 1)) {
            try {
                searchView.refreshData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Activity finishCleanup() {
        return this;
    }

    /**
     * 页面切换监听
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Runs on every selection, not only the first, so each pager's initData must tolerate
            // repeated calls.
            PagerState.currentIndex = position;
            pagers.get(position).initData();
            // Page 3 is the mine page; it is told when it becomes visible and when any other page
            // is selected.
            if (position != 3) {
                if (mineView != null) {
                    mineView.onHide();
                }
            } else {
                if (mineView != null) {
                    mineView.onShow();
                }
            }

            setNavIndex(position);

            // A pending news-tab notice is delivered as code 173 only once the news page (index 0)
            // is showing.
            if (position == 0 && NotifyCenter.pendingNewsTabNotice) {
                NotifyCenter.getInstance().notifyEvent(173);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadThemeMode only refreshes AppState.nightMode from preferences; views are repainted
        // only when updateBottomTheme runs.
        AppState.setReady(false);
        // 加载屏幕模式
        loadThemeMode();
        presenter.resume();
        if (mineView != null) {
            mineView.onShow();
        }
        if (newsStreamView != null) {
            newsStreamView.onResume();
        }
        // The news pager's onShow runs only when page 0 is current, while onResume runs for it
        // regardless.
        if (contentPager.getCurrentItem() == 0) {
            if (newsStreamView != null) {
                newsStreamView.onShow();
            }

        }
        // Starts the once-per-user background job that stores the sign-entry message.
        sendSignChangedPush();
        // backgroundTime is 0 until the first onStop, so the first resume reports nothing. Stopped
        // at 10,000 ms and resumed at 75,500 ms, the report carries (75,500 - 10,000) / 1000 = 65
        // seconds, truncated by integer division.
        if (isInBackground && backgroundTime != 0) {
            resumeTime = System.currentTimeMillis();
            long duration = (resumeTime - backgroundTime) / 1000;
            try {
                EventReporter.report("274", String.valueOf(duration));
            } catch (Exception e) {
                e.printStackTrace();
            }
            isInBackground = false;
            if (newsStreamView != null) {
                newsStreamView.onResumeFromBackground();
            }
        }

        //刷新今日热榜页
        refreshSearchList();

        // Updates the stored record of closed push notifications each time the screen resumes.
        PushRemindManager manager = new PushRemindManager();
        manager.updatePushCloseRecord(this);
    }

    /**
     * 加载显示的主题模式
     */
    private void loadThemeMode() {
        String mode = PreferenceUtils.get(this, "mode", "day");
        // Only the exact value "day", which is also the default when unset, selects the day
        // resources. Any other stored value turns AppState.nightMode on, and this class then
        // uses the night resources.
        if ("day".equals(mode)) {
            AppState.nightMode = false;
        } else {
            AppState.nightMode = true;
        }
    }

    @Override
    public void onPause() {
        // The mine page is hidden on pause and shown again in onResume.
        super.onPause();
        presenter.pause();
        if (mineView != null) {
            mineView.onHide();
        }
    }


    /**
     * 处理后退键
     */
    public void handleBackPress() {
        // A press more than 2000 ms after the last toast shows the toast again and restarts the
        // window; a second press within it calls finish. With the last toast at 10,000 ms, a press
        // at 11,500 ms is 1,500 ms later and finishes, which by default sends the task to the
        // back.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            MToast.makeText(getApplicationContext(), "再按一次退出程序", 0).show();
            lastBackPressTime = System.currentTimeMillis();

        } else {
            finish();
        }
    }


    // Empty on purpose of the shown code: no presenter is stored here.
    public void bindPresenter(MainPresenter mainPresenter) {

    }


    /**
     * 记录当前页面的编号
     */
    private void setNavIndex(int index) {
        // Publishes the current page index for other classes through ActivityUtils.
        ActivityUtils.navIndex = index;
    }


    @Override
    public void onNotifyMessage(NotifyMsgEntity msgEntity) {
        int type = msgEntity.getCode();
        // Codes 17 and 11 repaint the theme, then redraw the news icon either idle or with the
        // saved code-149 state.
        if (type == 17 || type == 11) {
            updateBottomTheme();

            if (!isRefreshing) {
                resetNewsIcon();
            } else {
                showNewsIconAnim(tabStatusCode, isIconChangeAnim, isRefreshAnim);
            }
        } else if (type == -3) {
            if (newsStreamView != null) {
                newsStreamView.reloadChannels();
            }
        } else if (type == 14) {
            if (mineView != null) {
                mineView.initData();
            }
        } else if (type == 50
                || type == 51
                || type == 52
                || type == 53
                || type == 54
                || type == -100

                || type == 169) {
            // The badge shows when there are unread messages, offline downloads or unread items on
            // the mine page. Otherwise it is hidden only if no code-169 red point is still
            // pending.
            if (MessageStore.getInstance(this).getUnreadCount() > 0 || OffDownloadManager.getInstance().hasDownloads() || (mineView != null && mineView.hasUnreadMessage())) {
                newMsgImage.setVisibility(View.VISIBLE);
            } else {
                if (!hasRedPoint) {
                    newMsgImage.setVisibility(View.INVISIBLE);
                }
            }

            if (type == 169) {
                try {
                    // The content must be a String; a different type makes the cast throw, and the
                    // catch below prints the error and leaves the badge as set above.
                    String wasOn = (String) msgEntity.getContent();
                    boolean luckBagOut = PreferenceUtils.get(AppContextHolder.getContext(), "lucklybag_out", false);
                    LoginHelper loginHelper = LoginHelper.getInstance(AppContextHolder.getContext());
                    // Defaults to clicked, so for a logged-out user this branch never adds the
                    // badge; for a logged-in user the per-user key decides.
                    boolean clicked = true;
                    if (loginHelper.isLoggedIn()) {
                        String key = loginHelper.getUserId();
                        clicked = PreferenceUtils.get(AppContextHolder.getContext(), "online_task_red_point_click-" + key, false);
                    }
                    // The badge is forced on only when the content equals the marker string, the
                    // lucky-bag flag is set and the user has not clicked the online-task red
                    // point.
                    if ("first_enter_show_red_point".equals(wasOn) && luckBagOut && !clicked) {
                        newMsgImage.setVisibility(View.VISIBLE);
                        hasRedPoint = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (type == 68) {
            hasRedPoint = false;
        } else if (type == 0) {
            hasRedPoint = false;
            updateMineIcon();
            signLoader.requestSignInfo(this, true, signCallback);
            AlarmScheduler.scheduleRepeating(this, 3600, PollingService.class, "com.ryantang.service.PollingService");
        } else if (type == 2) {
            hasRedPoint = false;
            updateMineIcon();
            signLoader.requestSignInfo(this, true, signCallback);
            AlarmScheduler.schedule(this, PollingService.class, "com.ryantang.service.PollingService");
        } else if (type == 167) {
            refreshNewsTab();

        } else if (type == 25) {
            // The data must be a non-null Boolean; anything else fails the cast or the unboxing.
            boolean enabled = (boolean) msgEntity.getData();
            if (newsStreamView != null) {
                newsStreamView.setRefreshEnabled(enabled);
            }
        } else if (type == 66) {
            refreshVideoList();
        } else if (type == 149) {
            // Icon-state updates are ignored unless the news page is current, so another tab's
            // look is not overwritten.
            if (contentPager.getCurrentItem() != 0) {
                return;
            }
            TabNewsIcon tabNewsIcon = (TabNewsIcon) msgEntity.getData();
            // The payload is kept in fields so theme codes 17 and 11 can replay it.
            tabStatusCode = tabNewsIcon.getStatusCode();
            isIconChangeAnim = tabNewsIcon.isChangsIconAnim();
            isRefreshAnim = tabNewsIcon.isRefreshAnim();
            showNewsIconAnim(tabStatusCode, isIconChangeAnim, isRefreshAnim);

        } else if (type == 156) {

            // The red-packet helper is created on first use and reused afterwards.
            if (redPacketHelper == null) {
                redPacketHelper = new RedPacketHelper(this);
            }
            redPacketHelper.refresh();
        } else if (type == 157) {
            if (mineView != null) {
                mineView.refreshRedPacketStatus();
            }

        } else if (type == -7) {
            // Code -7 asks the news pager to re-layout and stops the video pager.
            if (newsStreamView != null) {
                newsStreamView.onRefreshLayout();
            }
            if (videoView != null) {
                videoView.stop();
            }
        }
    }

    // EventBus delivers string events on the main thread; only REFRESH_NEWS_TAB is acted on, which
    // clears the tab selection, shows page 0 and reloads the home stream.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRGContentBottom(String event) {
        if (event != null && AppEvents.REFRESH_NEWS_TAB.equals(event)) {
            bottomRadioGroup.clearCheck();
            contentPager.setCurrentItem(0, false);
            newsStreamView.refreshHome();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (VideoManager.getInstance(this).isFullScreen()) {
                    VideoManager.getInstance(this).setFullScreen(false);
                    NotifyCenter.getInstance().notifyEvent(158);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            } else {
                handleBackPress();
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this != ActivityStack.getInstance().getTopActivity()) {
            return;
        }
        if (VideoManager.getInstance(this).isFullScreen()) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            statusBarView.setVisibility(View.VISIBLE);
            radioGroupContainer.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            contentPagerLayout.setVisibility(View.VISIBLE);
            videoFullContainer.setVisibility(View.GONE);

        } else {
            statusBarView.setVisibility(View.GONE);
            radioGroupContainer.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            contentPagerLayout.setVisibility(View.GONE);
            videoFullContainer.setVisibility(View.VISIBLE);
            VideoPlayerView player = VideoManager.getInstance(this).getPlayer();
            // A View can have only one parent, so the player is detached from its current
            // container before being added here; removeAllViews also clears any siblings in that
            // container.
            ViewGroup viewParent = (ViewGroup) player.getParent();
            if (viewParent != null) {
                viewParent.removeAllViews();
            }

            // The container is emptied first so it never holds more than the player.
            videoFullContainer.removeAllViews();
            videoFullContainer.addView(player);
        }
    }

    @Override
    protected void onDestroy() {
        // Every registration made in onCreate is undone here: EventBus, NotifyCenter, the
        // broadcast receiver, and finally the presenter.
        super.onDestroy();
        //取消注册消息
        EventBus.getDefault().unregister(this);
        NotifyCenter.getInstance().deleteObserver(this);
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
        presenter.destroy();
    }


    // Reads the "IntentTag" extra (0 or absent means no action) and opens the matching screen with
    // the "IntentExtraBundle" extras; each case does nothing when the bundle is missing, and
    // unknown tags fall to default.
    private void dispatchIntentTag() {
        Intent intent = getIntent();
        if (intent != null) {
            int intentTag = intent.getIntExtra("IntentTag", 0);
            if (intentTag != 0) {
                Bundle bundle = getIntent().getBundleExtra("IntentExtraBundle");
                switch (intentTag) {
                    case 1:
                        if (bundle != null) {
                            NewsNavigator.openDetail(MainActivity.this, bundle);
                        }
                        break;
                    case 2:
                        if (bundle != null) {
                            Intent detailActivity = new Intent(activityContext, NewsTopicActivity.class);
                            detailActivity.putExtras(bundle);
                            activityContext.startActivity(detailActivity);
                        }
                        break;
                    case 3:
                        if (bundle != null) {
                            Intent detailActivity = new Intent(activityContext, IntegralActivity.class);
                            detailActivity.putExtras(bundle);
                            activityContext.startActivity(detailActivity);
                        }
                        break;
                    case 4:
                        if (bundle != null) {
                            // The live info is taken from the "type_live" key and passed on as
                            // read, even if that key is absent.
                            LivePushInfo info = (LivePushInfo) bundle.getSerializable("type_live");
                            NewsNavigator.openLive(activityContext, info, true);
                        }
                        break;
                    // Tags 5 and 8 share the top-news path, tags 6 and 9 the page path.
                    case 5:
                    case 8:
                        if (bundle != null) {
                            openTopNews(bundle);
                        }
                        break;
                    case 6:
                    case 9:
                        if (bundle != null) {
                            NewsNavigator.openPage(this, bundle);
                        }
                        break;
                    case 7:
                        if (bundle != null) {
                            NewsNavigator.openVideo(this, bundle);
                        }
                        break;
                    case 10:
                        if (bundle != null) {
                            NewsNavigator.openSpecial(this, bundle);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Only a TopNewsInfo under "topNewsInfo" is handled; its URL is loaded, the loaded data is
    // merged into the original object, which is put back into the same bundle before the special
    // page opens. On failure nothing is opened.
    private void openTopNews(final Bundle bundle) {
        Serializable serializable = bundle.getSerializable("topNewsInfo");
        if (serializable instanceof TopNewsInfo) {
            final TopNewsInfo topNewsInfo = (TopNewsInfo) serializable;
            String parameterInfo = topNewsInfo.getUrl();

            TopNewsLoader loader = new TopNewsLoader(activityContext);
            loader.setCallback(new TopNewsLoader.TopNewsCallback() {
                @Override
                public void onLoaded(TopNewsInfo data) {
                    NewsJumper.mergeTopNews(topNewsInfo, data);
                    bundle.putSerializable("topNewsInfo", topNewsInfo);
                    NewsNavigator.openSpecial(activityContext, bundle);

                }

                @Override
                public void onFailed() {

                }
            });
            loader.load(parameterInfo);

        }

    }


    /**
     * 标记Tab的点击顺序
     */
    private void saveTabSelection(String currentKey, String currentValue) {
        TabState.setPreviousTab(currentKey);
        TabState.setCurrentTab(currentValue);
    }

    // Moves the pager for the three RadioButton tabs and resets the news icon to idle; clearCheck
    // calls this with -1, which still sets both flags but falls to default.
    class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            tabCheckChanged = true;
            tabChangedByUser = true;
            switch (checkedId) {
                case R.id.rb_bottom_subscribt:
                    // 切换到视频Tab
                    VideoConstant.currentPosition = 2;
                    if (null != videoView) {
                        // The video pager is paused and destroyed before its page is shown again.
                        videoView.pause();
                        videoView.destroy();
                    }
                    contentPager.setCurrentItem(1, false);
                    EventReporter.report("106", null);
                    channelLoader.commitChanges();
                    presenter.onTabChanged();
                    AppState.firstLaunch = false;
                    resetNewsIcon();
                    break;
                case R.id.rb_bottom_search:
                    // 切换到搜索Tab
                    VideoConstant.currentPosition = 3;
                    contentPager.setCurrentItem(2, false);
                    AppState.firstLaunch = false;
                    presenter.onTabChanged();
                    EventReporter.report("17", null);
                    resetNewsIcon();
                    break;
                case R.id.rb_bottom_mine:
                    // 切换到个人中心
                    VideoConstant.currentPosition = 4;
                    isMineTabChecked = true;
                    contentPager.setCurrentItem(3, false);
                    // onSelected runs only when the mine radio is actually checked at this moment.
                    if (mineView != null && mineRadio.isChecked()) {
                        mineView.onSelected();
                    }
                    AppState.firstLaunch = false;
                    presenter.onTabChanged();
                    EventReporter.report("6", null);
                    resetNewsIcon();
                    break;
                default:
                    break;
            }
        }
    }


    // Passed to requestSignInfo for codes 0 and 2; the result is ignored.
    class SignEntityListener implements SignCallback<SignEntity> {

        @Override
        public void onResult(SignEntity resultVO) {

        }

    }


    // Uses a per-user preference key; if it is not set, a worker thread builds the sign-entry
    // message, saves it in MessageStore and only then sets the key. If saving throws, the key
    // stays unset and the next resume tries again.
    private void sendSignChangedPush() {
        Context context = activityContext;
        final String userId = LoginHelper.getInstance(context.getApplicationContext()).getUserId();
        final Context applicationContext = AppContextHolder.getContext();
        if (!PreferenceUtils.get(applicationContext, "sign_enter_changed-" + userId, false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String pubTime = MessageInfo.formatTime(System.currentTimeMillis());
                        MessageInfo newMessageInfo = MessageFactory.createMessage(
                                "signEnterChanged_" + System.currentTimeMillis(),
                                1,
                                "SignEnterChangedMessageInfo",
                                AppContextHolder.getString(R.string.sign_enter_changed_push_title),
                                AppContextHolder.getString(R.string.sign_enter_changed_push_content),
                                false,
                                pubTime, "", "", 0);


                        MessageStore.getInstance(activityContext).saveMessage(newMessageInfo);
                        PreferenceUtils.put(activityContext.getApplicationContext(), "sign_enter_changed-" + userId, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }


    }

    // Cycles the stored index 0, 1, 2, 3 and back to 0; an unset value (-1) or any other value
    // resets it to 0. Stored 3 becomes 0, stored 1 becomes 2.
    public void rotateLoginHint() {
        int index = PreferenceUtils.get(activityContext, "carousel_login_hint", -1);
        if (index == 0) {
            PreferenceUtils.put(activityContext, "carousel_login_hint", 1);
        } else if (index == 1) {
            PreferenceUtils.put(activityContext, "carousel_login_hint", 2);
        } else if (index == 2) {
            PreferenceUtils.put(activityContext, "carousel_login_hint", 3);
        } else if (index == 3) {
            PreferenceUtils.put(activityContext, "carousel_login_hint", 0);
        } else {
            PreferenceUtils.put(activityContext, "carousel_login_hint", 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        backgroundTime = System.currentTimeMillis();
        isInBackground = true;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    /**
     * 按登录状态更新"我的"Tab的文字和图标
     */
    private void updateMineIcon() {
        // Picks the label and icon from login state and night mode: logged-in users see the mine
        // label and logged-in icon, others the no-login tip with the plain icon; bounds are set
        // because setCompoundDrawables draws using them.
        Drawable drawableMine;
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
            mineRadio.setText(AppContextHolder.getString(R.string.mine));
            if (AppState.nightMode) {
                drawableMine = AppContextHolder.getDrawable(R.drawable.bottom_mine_selector_night_logined);
            } else {
                drawableMine = AppContextHolder.getDrawable(R.drawable.bottom_mine_selector_logined);
            }
        } else {
            mineRadio.setText(AppContextHolder.getString(R.string.drawer_right_tip_no_login));
            if (AppState.nightMode) {
                drawableMine = AppContextHolder.getDrawable(R.drawable.bottom_mine_selector_night);
            } else {
                drawableMine = AppContextHolder.getDrawable(R.drawable.bottom_mine_selector);
            }
        }
        drawableMine.setBounds(0, 0, iconSize, iconSize);
        mineRadio.setCompoundDrawables(null, drawableMine, null, null);
    }

    @Override
    protected boolean isJPushDisabled() {
        return true;
    }
}
