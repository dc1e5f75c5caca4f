/*
 * Base activity that the app's screens extend, handling shared lifecycle work. onResume and
 * onPause forward to Bugtags, the stats agent and JPush, and keep the AppState foreground flags
 * current. onStop records when the app went to the background, and the next onResume of any
 * subclass uses that to decide on a retreat ad and a timed banner. Each instance also observes
 * NotifyCenter, and update() turns certain message codes into dialogs that only the top activity
 * shows. Subclasses tune this through the protected boolean hooks at the end, and can handle every
 * message through onNotifyMessage.
 */
package com.cyralin.eastfirst.common.view.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.ali.auth.third.core.context.KernelContext;
import com.analytics.agent.StatsAgent;
import com.bugtags.library.Bugtags;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.MyConfig;
import com.cyralin.eastfirst.api.PointUrls;
import com.cyralin.eastfirst.business.ad.RetreatAdManager;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.manager.LiveStreamManager;
import com.cyralin.eastfirst.business.ota.presentation.presenter.OtaChecker;
import com.cyralin.eastfirst.common.domain.callback.AdShowCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.AdSwitchHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.AppStatReporter;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.widget.dialog.PushDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.common.view.widget.swipeback.SwipeBackBySystemActivity;
import com.cyralin.eastfirst.utils.helper.AdBannerView;
import com.cyralin.eastfirst.utils.helper.LoginTask;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.ActivityUtils;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.GuideHelper;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastnews.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BaseActivity extends SwipeBackBySystemActivity implements Observer {

    /**
     * Subclasses can clear this to keep the banner off their screen while the rest of the
     * return-from-background work still runs.
     */
    protected boolean bannerEnabled = true;
    protected Context activityContext;
    public OtaChecker activityHelper;

    /**
     * Set in onDestroy and read through isActivityDestroyed, so callbacks that outlive the
     * activity can check it before touching views.
     */
    private boolean destroyed;

    /**
     * 当前APP是否处于前台
     */
    public static boolean isAppOnForeground = true;
    /**
     * Time of the last onStop; onResume subtracts it from now to get the seconds the app spent
     * away.
     */
    private long lastStopTime;

    private String currentActivityName;

    ShareLoginTipDialog loginTipDialog;
    private boolean isLoginInProgress;
    PushDialog pushDialog;

    /**
     * Guards finishCleanup, which both onPause (when finishing) and onDestroy call, so the detach
     * runs at most once per instance.
     */
    private boolean isFinishHandled = false;

    /**
     * 广告特殊处理
     */
    AdBannerView adBanner;
    /**
     * The inserted banner view is kept after its countdown ends so it can be removed before a new
     * one is added; contentParent is where it was inserted.
     */
    View adView;
    ViewGroup contentParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;

        if (isStatusBarEnabled()) {
            ActivityUtils.attach(this);
        }

        // Registration happens here and deleteObserver in onDestroy, so update() only reaches
        // activities that are still alive.
        activityHelper = new OtaChecker(this, 0);
        destroyed = false;

        /**
         * 使用 观察者模式 处理通用通知消息
         */
        NotifyCenter.getInstance().addObserver(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (MyConfig.bugtagsEnabled) {
            Bugtags.onResume(this);
        }

        /**
         * 推送消息JPush
         */
        if (!isJPushDisabled()) {
            StatsAgent.onResume(this);
            JPushInterface.onResume(this);
        }

        AppState.foreground = true;
        AppState.currentActivity = this;

        // AppState.wifiOnly serves as a once-only latch here: the launch report runs on the first
        // qualifying resume, and later resumes skip it while the flag stays true.
        if (!AppState.wifiOnly) {
            if (shouldInitPush()) {
                AppStatReporter.reportAppLaunch();
                AppState.wifiOnly = true;
            }
        }

        // isAppOnForeground is static, so when onStop found the whole app in the background,
        // whichever BaseActivity resumes next runs this return path. Switching between the app's
        // own activities leaves it true.
        if (!isAppOnForeground){
            if (shouldShowAd()) {
                // Milliseconds away divided by 1000 gives whole seconds, e.g. returning 90500 ms
                // after onStop passes 90.
                long break_time = (System.currentTimeMillis() - lastStopTime) / 1000;
                RetreatAdManager.getInstance(this).showRetreatAd(break_time, this);

                // Reset before the checks so the return path runs only once per trip to the
                // background.
                isAppOnForeground = true;
                long lastShowAdTime = PreferenceUtils.getLong(this, "last_show_ad_time", 0L);
                // The default cycle is 21600000 ms, which is 6 hours. With onStop writing
                // last_show_ad_time each time the app leaves the foreground, leaving at time T and
                // returning at T plus 7 hours passes the check, but returning after 2 hours does
                // not.
                long adShowCycle = PreferenceUtils.getLong(this, "ad_show_interval", 21600000L);

                boolean eastEnableAd = false;
                long curTime = System.currentTimeMillis();
                AdSwitchHelper adSwitchHelper = AdSwitchHelper.getInstance(this.getApplicationContext());
                if (adSwitchHelper.isAdEnabled() && curTime >= (lastShowAdTime + adShowCycle)) {
                    eastEnableAd = true;
                }

                if (bannerEnabled && eastEnableAd) {

                    // The banner view is built and inserted once per activity, and rebuilt after a
                    // finished countdown has released adBanner. Other returns reuse adView.
                    if (adView == null || adBanner == null) {
                        if (adView != null) {
                            contentParent.removeView(adView);
                        }
                        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
                        contentParent = (ViewGroup) contentView.getChildAt(0);
                        adBanner = new AdBannerView(this);
                        adView = adBanner.getView();
                        // In a RelativeLayout or FrameLayout, a view added last is drawn over the
                        // existing content. Other containers get it at index 0 so it comes first
                        // in their layout order.
                        if (contentParent instanceof RelativeLayout || contentParent instanceof FrameLayout) {
                            contentParent.addView(adView);
                        }else{
                            contentParent.addView(adView, 0);
                        }
                    }

                    Log.e("TAG", "mIsAppOnForeground===>" + isAppOnForeground);
                    adBanner.show();
                    adBanner.startCountdown(3000,new AdShowCallback() {
                        @Override
                        public void onFinish() {
                            // Dropping the reference makes the next qualifying return build and
                            // insert a fresh banner, after removing this adView.
                            adBanner = null;
                        }
                    });
                }
                // Runs on every return from the background when shouldShowAd() is true, whether or
                // not the banner was shown.
                LiveStreamManager.getInstance().refreshIfStale();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (MyConfig.bugtagsEnabled) {
            Bugtags.onPause(this);
        }

        /**
         * 推送消息JPush
         */
        if (!isJPushDisabled()) {
            StatsAgent.onPause(this);
            JPushInterface.onPause(this);
        }

        AppState.foreground = false;

        // Cleanup runs here once the activity is known to be finishing, ahead of onDestroy, which
        // may come much later.
        if (isFinishing()) {
            finishCleanup();
        }
    }

    private void finishCleanup() {
        if (!isFinishHandled) {
            isFinishHandled = true;
            // isStatusBarEnabled() must give the same answer here as in onCreate, or attach and
            // detach would not pair up.
            if (isStatusBarEnabled()) {
                ActivityUtils.detach(this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        lastStopTime = System.currentTimeMillis();

        // Each activity's onStop refreshes the shared static flag, so the last activity to stop
        // decides whether the next resume is treated as a return from the background.
        isAppOnForeground = isAppInForeground();
        if (!isAppOnForeground) {
            // This timestamp is the base for the ad cycle check in onResume.
            PreferenceUtils.putLong(this, "last_show_ad_time", Long.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        finishCleanup();

        destroyed = true;

        NotifyCenter.getInstance().deleteObserver(this);

        if (loginTipDialog != null) {
            loginTipDialog.dismiss();
            loginTipDialog = null;
        }

        // The push dialog is only dismissed when showing, but the reference is dropped either way.
        if (pushDialog != null && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }
        pushDialog = null;
    }

    /**
     * Reads only the first entry of getRunningTasks(1) and uses a substring match on the class
     * name, so any top activity whose name contains this local class name counts as top. An empty
     * task list gives false.
     */
    public boolean isTopActivity() {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty()) return false;
        ComponentName cn = tasks.get(0).topActivity;
        if (cn.getClassName().contains(this.getLocalClassName())) {
            isTop = true;
        }
        return isTop;
    }

    /**
     * 判断当前应用程序处于前台还是后台
     *
     * @return true前台
     */
    public boolean isAppInForeground() {
        // Finds this app's process by package name and reports true only when its importance is
        // IMPORTANCE_FOREGROUND. A null process list counts as background.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return true;
        }
        return false;
    }

    /**
     * 处理通知消息，按消息类型弹出积分提示、资讯推送弹窗或新手引导
     */
    @Override
    public void update(Observable o, Object arg) {
        // Anything that is not a NotifyMsgEntity is ignored, including null.
        if (arg == null || !(arg instanceof NotifyMsgEntity)) {
            return;
        }

        final NotifyMsgEntity notifyMsg = (NotifyMsgEntity) arg;
        // Only the activity at the top of the task shows dialogs, so each message yields one
        // dialog even though every live BaseActivity observes it.
        if (isTopActivity()) {
            int code = notifyMsg.getCode();
            if (code == 7) {
                // new Handler() binds to the Looper of the thread delivering the notification. The
                // 1000 ms and 500 ms delays put the dialogs after any screen change that is still
                // in progress.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        String msg = "恭喜您获得注册有礼活动赠送的" + notifyMsg.getData().toString() + "积分";
                        showLoginTipDialog(msg);
                    }
                };
                handler.postDelayed(runnable, 1000);
            }

            if (code == 20) {
                final NewsPushInfo notifyInfo = (NewsPushInfo) notifyMsg.getData();
                if (notifyInfo == null || TextUtils.isEmpty(notifyInfo.getContent())) {
                    // A push with no content returns here, before onNotifyMessage, so subclasses
                    // do not see it.
                    return;
                }
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (BaseActivity.this != null) {
                            try {
                                showPushDialog((NewsPushInfo) notifyMsg.getData());
                                AppState.adEnabled = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                handler.postDelayed(runnable, 500);
            }
            if (code == 63) {
                GuideHelper.getInstance().show(this);
            }
        }

        // Every other message reaches the subclass hook, whether or not this activity is on top.
        onNotifyMessage(notifyMsg);
    }

    protected void onNotifyMessage(NotifyMsgEntity msg){

    }

    /**
     * 显示积分赠送提示对话框
     */
    public void showLoginTipDialog(final String message) {

        // Skipped when the activity is finishing, since a dialog cannot be shown on a window that
        // is going away.
        if (!this.isFinishing()) {
            loginTipDialog = new ShareLoginTipDialog(this);
            loginTipDialog.setCanceledOnTouchOutside(false);
            loginTipDialog.setMessage(message);
            loginTipDialog.setPostiveButton("去商城");
            loginTipDialog.setNagativeButton("取消");
            loginTipDialog.setOnDialogListener(new ShareLoginTipDialog.OnDialogListener() {

                @Override
                public void OnLogin() {
                    if (loginTipDialog != null) {
                        loginTipDialog.dismiss();
                    }

                    // isLoginInProgress blocks a second login thread while one runs. It takes the
                    // result of login(), so it stays set whenever login returns true.
                    if (!isLoginInProgress) {
                        isLoginInProgress = true;
                        new Thread() {
                            @Override
                            public void run() {
                                LoginTask loginTask = new LoginTask(BaseActivity.this);
                                String url = PointUrls.autoLoginUrl;
                                // login() runs on this background thread, off the UI thread.
                                isLoginInProgress = loginTask.login(url);
                            }
                        }.start();
                    }
                }

                @Override
                public void OnCancel() {
                    if (loginTipDialog != null) {
                        loginTipDialog.dismiss();
                    }
                }
            });
            loginTipDialog.show();
        }
    }

    /**
     * 显示资讯推送弹窗
     */
    public void showPushDialog(final NewsPushInfo pushInfo) {
        // The click listener reads the pushDialog field when a button is clicked, not when it is
        // created, so it always dismisses the dialog assigned below.
        PushDialog.Builder builder = new PushDialog.Builder(this);
        builder.setPushInfo(pushInfo);
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ok:
                        // The pushed URL is saved under ApiUrls.notifyUrlKey before any screen
                        // opens.
                        PreferenceUtils.putString(AppContextHolder.getContext(),
                                ApiUrls.notifyUrlKey, pushInfo.getUrl());
                        TopNewsInfo topNewsInfo = new TopNewsInfo();
                        topNewsInfo.setUrl(pushInfo.getUrl());
                        topNewsInfo.setTopic(pushInfo.getV_topic());
                        topNewsInfo.setPreload(pushInfo.getPreload());
                        topNewsInfo.setVideo_link(pushInfo.getV_link());
                        topNewsInfo.setDate(pushInfo.getV_date());
                        topNewsInfo.setSource(pushInfo.getV_source());

                        topNewsInfo.setDfh_uid(pushInfo.getD_uid());
                        topNewsInfo.setDfh_headpic(pushInfo.getD_img());
                        topNewsInfo.setDfh_nickname(pushInfo.getD_nick());

                        String fromDFH = "-1";

                        // Opening from inside a news detail, mark detail or topic screen passes
                        // from_push_dialog instead of -1 to the navigator.
                        currentActivityName = ActivityStack.getInstance().getCurrentActivityName();
                        if (currentActivityName != null
                                && (currentActivityName.contains("NewsDetailHardwareActivity")
                                || currentActivityName.contains("EastMarkDetailActivity") || currentActivityName.contains("NewsTopicActivity"))) {
                            fromDFH = "from_push_dialog";
                        }
                        // Routing order matters: a video link wins over every push_type, then a
                        // dfh uid with push_type 0, then push_type 1 for topics, 3 for live, and
                        // anything else opens as plain news. The video branch sets east to 1 only
                        // when a dfh uid is present.
                        if (!StringUtils.isEmpty(topNewsInfo.getVideo_link())) {
                            topNewsInfo.setPreload(2);
                            if (StringUtils.isEmpty(topNewsInfo.getDfh_uid())) {
                                topNewsInfo.setEast(0);
                            } else {
                                topNewsInfo.setEast(1);
                            }
                            NewsNavigator.openVideoNews(BaseActivity.this, topNewsInfo, true, "-1", "notify", "notify", false);
                            pushDialog.dismiss();
                            return;
                        }
                        if (!StringUtils.isEmpty(topNewsInfo.getDfh_uid())
                                && pushInfo.getPush_type() == 0) {
                            NewsNavigator.openDfhNews(BaseActivity.this, topNewsInfo, "-1", "notify", "notify", fromDFH);
                            pushDialog.dismiss();
                            return;
                        }
                        if (pushInfo.getPush_type() == 1) {
                            NewsNavigator.openTopicNews(BaseActivity.this, topNewsInfo, "-1", "notify", "notify", fromDFH);
                        } else if (pushInfo.getPush_type() == 3) {
                            LivePushInfo livePushInfo = new LivePushInfo();
                            livePushInfo.setRoomkey(pushInfo.getRoomkey());
                            livePushInfo.setApp_id(pushInfo.getApp_id());
                            // The live route opens from KernelContext.context rather than this
                            // activity and does not use fromDFH.
                            NewsNavigator.openLive(KernelContext.context,livePushInfo, true);
                        } else {
                            NewsNavigator.openNews(BaseActivity.this, topNewsInfo, "-1", "notify", "notify", fromDFH);
                        }
                        break;
                    default:
                        break;
                }
                pushDialog.dismiss();
            }
        });

        // Any dialog still on screen is dismissed before the field is replaced, so two push
        // dialogs never stack.
        if (pushDialog != null && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }

        pushDialog = builder.create();
        pushDialog.show();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch from a subclass slides in from the right, and finish() below plays the
        // reverse slide.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 字体缩放比例不为默认值时恢复默认配置
     */
    @Override
    public Resources getResources() {

        Resources res = null;
        try {
            res = super.getResources();
            // Any font scale other than 1 is replaced by a default configuration, so system font
            // size settings do not resize this app's text.
            if (res.getConfiguration().fontScale != 1) {
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults(); // 设置默认
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If reading or updating the configuration throws, the unmodified resources are
            // returned.
            res = super.getResources();
        }
        return res;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /**
     * Override hooks: return true to skip the JPush and stats calls, false to skip the
     * return-from-background ads, false to skip the launch report, or false to skip ActivityUtils
     * attach and detach.
     */
    protected boolean isJPushDisabled() {
        return false;
    }

    protected boolean shouldShowAd() {
        return true;
    }

    protected boolean shouldInitPush() {
        return true;
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }
}
