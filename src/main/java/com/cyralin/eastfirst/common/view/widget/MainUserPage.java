/*
 * Renders the signed-in user's page inside a host Activity: avatar, nickname and bonus,
 * third-party login options, a sign-in/daily-task line, a lucky-bag prompt, red dots and a list of
 * rows that open other activities. The constructor inflates the layout, binds every view in
 * initView, applies the day/night palette, and registers with the offline download manager and
 * with NotifyCenter. The host is expected to call init to supply the channel list,
 * onResume/onPause to run the wave animation, and updateView whenever login state changes. Shared
 * fields tie the parts together: mIsLucklyBagPrompt decides who owns the sign text, and
 * hasGetBounsSuccess lets only one bonus request run at a time.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.compat.view.ViewAlphaUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.apprecommend.view.activity.WebViewForAppRecommendActivity;
import com.cyralin.eastfirst.business.channel.interest.InterestEntryManager;
import com.cyralin.eastfirst.business.favorite.view.activity.FavoriteActivity;
import com.cyralin.eastfirst.business.login.manager.LoginStateManager;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.message.view.activity.MessageActivity;
import com.cyralin.eastfirst.business.offdownload.data.OffLineDownLoadInfo;
import com.cyralin.eastfirst.business.offdownload.manager.OffDownloadManager;
import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineReadActivity;
import com.cyralin.eastfirst.business.thirdplatform.callback.ThirdLoginCallBack;
import com.cyralin.eastfirst.business.thirdplatform.manager.ThirdLoginManager;
import com.cyralin.eastfirst.business.thirdplatform.utils.ThirdPlatformUtils;
import com.cyralin.eastfirst.common.data.message.MessageFactory;
import com.cyralin.eastfirst.common.data.net.dispose.NetCallbackDispose;
import com.cyralin.eastfirst.common.domain.interactor.LuckyBagInteractor;
import com.cyralin.eastfirst.common.domain.interactor.LuckyBagView;
import com.cyralin.eastfirst.common.domain.interactor.helper.BonusRequest;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.impl.DailyTaskManager;
import com.cyralin.eastfirst.common.domain.interactor.impl.LuckyBagModel;
import com.cyralin.eastfirst.common.domain.interactor.manager.MessageStore;
import com.cyralin.eastfirst.common.domain.interactor.signin.SignInManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.FoundActivity;
import com.cyralin.eastfirst.common.view.activity.HistoryReadActivity;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.MineBonusActivity;
import com.cyralin.eastfirst.common.view.activity.OfflineFeedbackActivity;
import com.cyralin.eastfirst.common.view.activity.PersonageCentreActivity;
import com.cyralin.eastfirst.common.view.activity.PushNewsActivity;
import com.cyralin.eastfirst.common.view.activity.SettingActivity;
import com.cyralin.eastfirst.common.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.InitState;
import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Description: 主页用户作为页面
 */
@SuppressLint("NewApi")
public class MainUserPage extends LinearLayout implements DailyTaskManager.DailyTaskListener, LuckyBagView, Observer {

    /**
     * Preference key set to true when a logged-in user taps the avatar; updateView reads it and
     * shows the hint image only while it is still false.
     */
    public static final String HEAD_TAG = "headtag";
    public static final String LUCKY_HONT_TAG = "lucky_hont_tag";
    public static final int UPDATA_UI = 1;
    /**
     * Must be an Activity: the constructor and nearly every click handler cast it, so any other
     * Context fails with a ClassCastException at construction.
     */
    private Context mContext;
    /**
     * Created in the constructor; updateView rebinds this page to it as the LuckyBagView on every
     * refresh.
     */
    private LuckyBagInteractor mLucklyBag;
    /**
     * Red-dot indicators and row icons; setImagViewNight dims the icons, while updateNightView
     * swaps the dot drawables directly.
     */
    private ImageView img_newMsg, mIvInvitePoint, mIvTaskPoint,
            mIvDownfinished, iv_integral, iv_download, iv_feedback, iv_app_recommend,
            iv_favorite, iv_found, iv_invite_friends, iv_history_read, iv_task_center, icon_integral,iv_push_news;
    /**
     * Divider views; most are recoloured together by setLineNight, but mVLineOne and mVLineTwo get
     * their colour directly in updateNightView.
     */
    private View mLlBG, mVLineSecSpanFir, mVLineSecSpanSec, mVLineFavoriteTop1,
            mVLineFavoriteTop2, mVLineIntegralBottom, mVLineMallBottom, mVLineNightTop,
            mVLineDownloadBottom, mVLinePushNewsBottom, mVLineFeedbackBottom, mVLineHistoryReadBottom,mVLineInviteFriendsBottom,
            mVLineFeedBottom, mVLineOne, mVLineTwo;
    private RelativeLayout mRlTitle;
    private CircularWithBoxImage mIvUsrImage;
    /**
     * Shown only when logged in and HEAD_TAG is still false; hidden on logout and on the first
     * avatar tap.
     */
    private ImageView mIvHontImage;//是否是新用户的提示
    private ImageView mIvLucklyBagPrompt;
    private LinearLayout mRlFavorite, mRlIntegral,mLlFound;
    private WaveViewUtils waveViewUtils;
    private RelativeLayout mRlDownloadMode, mRlFeedback, mRlAppRecommend;
    private RelativeLayout mRlHistoryRead;
    private RelativeLayout mRlTaskCenter,mRlPushNews;
    private RelativeLayout mRlInviteFriends;
    private TextView mTvDownload, mTvFeedback, mTvAppRecommend, mTvInviteFriends,
            mTvHistoryRead, mTvTaskCenter, mTvFavorite,mTvFound,mTvPushNews;
    private CustomWareView wave_view;
    private TextView mTvSignEarn, mTvGiveIntegral, mTvIntegral;
    private TextView mTvLoginTip;
    private RelativeLayout mRlUserBar, mLayoutThirdLogin, mLayoutQQ, mLayoutSj,
            mLayoutTitleBar, mLayoutWX, mLayoutSina;
    private LoginHelper manager;
    private LinearLayout mLoginRight;
    /**
     * Set only by updateDailyTaskView on a signed-in day; true when at least one daily task
     * remains. It selects the red or grey sign-text colour in updateSignEarnTextColor.
     */
    private boolean mDailyTaskUnfinished;
    /**
     * True while the lucky-bag image replaces the sign text. While set, updateDailyTaskView
     * returns early and updateNightView leaves the sign-text colour alone, so the prompt is not
     * overwritten.
     */
    private boolean mIsLucklyBagPrompt;
    private boolean isRlMallClicked;
    private ImageView mIvNotify;
    private Drawable mDefaultUsrImage;
    private TextView mTvDowningProgress;
    /**
     * Created lazily by showLoadingDialog and reused; the back-key handler dismisses it and
     * cancels a pending login.
     */
    private WProgressDialogWithNoBg mProgressDialog;
    private TextView mTvBouns;
    /**
     * Starts true. getBouns sets it false once a request is sent, and every GetAllBonusDispose
     * callback sets it back to true, so this page keeps at most one bonus request in flight.
     */
    private boolean hasGetBounsSuccess = true;
    private ImageView mIvSetting;
    private LinearLayout mLayoutSetting;

    private ImageView mForwardHistoryRead, mForwardTaskCenter, mForwardFeedback, mForwardAppRecommend, mForwardInvite, mForwardDownload,mForwardPushNews,mForwardNoImage,mForwardSetting;
    private ImageView mIvSina, mIvSj, mIvWx, mIvQQ, mIvLoginRight;
    private TextView mTvLoginRight;
    /**
     * The same object as mContext, cast once; used by the phone-login listener.
     */
    private Activity mActivity;
    /**
     * Created in the constructor on the constructing thread; used only to delay hiding the
     * lucky-bag prompt.
     */
    private Handler mHandler;
    /**
     * Stored by init and sent as the "userChannelList" extra to the offline reader; null until
     * init is called.
     */
    private ArrayList<TitleInfo> userChannelList;

    public MainUserPage(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot=true makes the layout's children children of this view, so the findViewById
        // calls in initView resolve against them.
        inflater.inflate(R.layout.view_main_user_page, this, true);

        // Download progress callbacks update the progress text and the finished dot through the
        // anonymous listener declared further down.
        OffDownloadManager.getInstance().registerListener(mDownloadChangeListener);
        mContext = context;
        mActivity = (Activity) mContext;
        mLucklyBag = new LuckyBagModel();
        // Must run before updateNightView and updateRedPoint, which dereference views that only
        // initView assigns.
        initView();
        updateNightView();
        updateRedPoint();
        mHandler = new Handler();

        // Lets update() receive NotifyCenter broadcasts for message dots and bonus refresh.
        NotifyCenter.getInstance().addObserver(this);
    }

    /**
     * Keeps the caller's list reference as is; it is read only when the download row is clicked.
     */
    public void init(ArrayList<TitleInfo> titleInfo) {
        userChannelList = titleInfo;
    }


    /**
     * Stops the wave animation; pairs with onResume, which restarts it.
     */
    public void onPause() {
        if (wave_view != null && waveViewUtils != null) {
            waveViewUtils.cancel();
        }

    }


    public void onResume() {
        // The wave restarts only when InitState.initStage equals 3; at any other stage onResume
        // leaves it stopped.
        if (wave_view != null && waveViewUtils != null && InitState.initStage == 3) {
            waveViewUtils.start();
        }

        // Forces the avatar drawable back to full opacity (255) on every resume, whatever alpha it
        // was left at.
        if (mIvUsrImage != null) {
            Drawable drawable = mIvUsrImage.getDrawable();
            if (drawable != null) {
                drawable.setAlpha(255);
            }
        }

        // Logged-out users and missing login info end the method here, so the points-notice logic
        // below runs only for a logged-in user with info.
        LoginHelper h = LoginHelper.getInstance(mContext.getApplicationContext());
        if (!h.isLoggedIn()) {
            return;
        }

        LoginInfo loginInfo = h.getLoginInfo(mContext.getApplicationContext());
        if (loginInfo == null) {
            return;
        }

        // Tracks a drop in bonus across resumes. Bonus above 10 sets the first-points flag once.
        // At 10 or less, a notice is posted only if that flag was set earlier and the reduce flag
        // is not. Example: a resume at bonus 15 sets the first flag; a later resume at 8 starts
        // pushPointsReduceNotice, which sets the reduce flag, so further resumes at 8 post
        // nothing.
        if (loginInfo.getBonus() > 10) {
            if (!PreferenceUtils.get(mContext.getApplicationContext(), "invite_push_first_points", false)) {
                PreferenceUtils.put(mContext.getApplicationContext(), "invite_push_first_points", true);
            }

        } else {
            if (!PreferenceUtils.get(mContext.getApplicationContext(), "invite_push_points_reduce", false)) {
                if (PreferenceUtils.get(mContext.getApplicationContext(), "invite_push_first_points", false)) {
                    pushPointsReduceNotice();
                }
            }
        }
    }

    /**
     * Return values of getNetworkState.
     */
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    /**
     * Checks mobile before Wi-Fi, so a device reporting both as CONNECTED or CONNECTING yields
     * MOBILE. A missing NetworkInfo gives a null state, which matches neither enum constant, so
     * that radio is skipped. The manager is stored in the static connManager on each call.
     */
    public static int getNetworkState(Context context) {
        // 得到连接管理器对象
        connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State state = info != null ? info.getState() : null;
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            return MOBILE;
        }

        info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        state = info != null ? info.getState() : null;
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            return WIFI;
        }

        return NONE;
    }

    public static NetworkInfo.State stat = null;
    public static ConnectivityManager connManager = null;

    /**
     * Runs from the constructor and at the end of updateView. After swapping the palette it
     * recolours the sign text, unless the lucky-bag prompt owns it.
     */
    @SuppressLint("ResourceAsColor")
    public void updateNightView() {
        // AppState.nightMode selects the night palette here and in the sign-text colour helpers.
        // Every view touched in one branch should also be set in the other, or toggling leaves
        // stale colours. The wave view receives colour resource ids, not resolved colours.
        if (AppState.nightMode) {
            // The circle border colour is resolved through getResources, while text colours go
            // through AppContextHolder.getColor; both turn resource ids into colour ints.
            mIvUsrImage.setCircleBox(getResources().getColor(R.color.color_292929));
            wave_view.setHideBackgroundColor(R.color.wave_hide_night_color);
            wave_view.setShowBackgroundColor(R.color.wave_show_night_color);
            mRlTitle.setBackgroundResource(R.color.main_red_night);
            mLlBG.setBackgroundResource(R.color.main_red_night);
            img_newMsg.setImageResource(R.drawable.sharp_red_oval_night);
            mIvInvitePoint.setImageResource(R.drawable.sharp_red_oval_night);
            mIvTaskPoint.setImageResource(R.drawable.sharp_red_oval_night);
            mIvDownfinished.setImageResource(R.drawable.sharp_red_oval_night);
            mTvLoginTip.setTextColor(AppContextHolder.getColor(R.color.font_list_item_title_night));
            mTvBouns.setTextColor(AppContextHolder.getColor(R.color.font_list_item_title_night));
            mTvLoginRight.setTextColor(AppContextHolder.getColor(R.color.font_list_item_title_night));
            mIvLoginRight.setImageResource(R.drawable.login_right_night);
            // The third-party login icons are dimmed to 0.7 alpha at night and restored to 1.0 by
            // day, matching the alpha given to the row icons below.
            ViewAlphaUtils.setAlpha(mIvQQ,0.7f);
            ViewAlphaUtils.setAlpha(mIvSina,0.7f);
            ViewAlphaUtils.setAlpha(mIvSj,0.7f);
            ViewAlphaUtils.setAlpha(mIvWx,0.7f);

            mVLineOne.setBackgroundResource(R.color.main_red_night);
            mVLineTwo.setBackgroundResource(R.color.main_red_night);
            mTvSignEarn.setTextColor(AppContextHolder.getColor(R.color.dragdown_font_night));
            mTvGiveIntegral.setTextColor(AppContextHolder.getColor(R.color.sub_catalog_detail_night));
            mTvDowningProgress.setTextColor(AppContextHolder.getColor(R.color.sub_catalog_detail_night));
            mIvSetting.setImageResource(R.drawable.setting_main_user_page_night);
            mIvNotify.setImageResource(R.drawable.msg_main_user_page_night);
            // The compound drawable goes on the left, with no top, right or bottom drawable, and
            // keeps its intrinsic size.
            mTvBouns.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mine_bouns_night), null, null, null);

            // These helpers apply one value to every row: arrows, text colours, backgrounds,
            // dividers and icon alpha.
            setForwardImage(R.drawable.ic_usr_page_item_forward_night);
            setItemTextColor(R.color.font_list_item_title_night);
            setItemTextColorForTop(R.color.font_list_item_title_night);
            setItemBackgroud(R.drawable.bg_item_selector_night);
            setLineNight(R.color.mine_line_night);
            setImagViewNight(0.7f);
            ViewAlphaUtils.setAlpha(mIvUsrImage,0.7f);



        } else {
            mIvUsrImage.setCircleBox(getResources().getColor(R.color.white));
            wave_view.setHideBackgroundColor(R.color.wave_hide_color);
            wave_view.setShowBackgroundColor(R.color.wave_show_color);
            mRlTitle.setBackgroundResource(R.drawable.gradient_red_item);
            mLlBG.setBackgroundResource(R.color.color_f4f4f4);
            img_newMsg.setImageResource(R.drawable.sharp_oval_white);
            mIvInvitePoint.setImageResource(R.drawable.sharp_red_oval);
            mIvTaskPoint.setImageResource(R.drawable.sharp_red_oval);
            mIvDownfinished.setImageResource(R.drawable.sharp_red_oval);
            mTvLoginTip.setTextColor(AppContextHolder.getColor(R.color.tab_text_color_selected_day));
            mTvBouns.setTextColor(AppContextHolder.getColor(R.color.tab_text_color_selected_day));
            mTvLoginRight.setTextColor(AppContextHolder.getColor(R.color.tab_text_color_selected_day));
            mIvLoginRight.setImageResource(R.drawable.login_right_day);
            ViewAlphaUtils.setAlpha(mIvQQ,1.0f);
            ViewAlphaUtils.setAlpha(mIvSina,1.0f);
            ViewAlphaUtils.setAlpha(mIvSj,1.0f);
            ViewAlphaUtils.setAlpha(mIvWx,1.0f);
            setForwardImage(R.drawable.ic_usr_page_item_forward);

            mVLineOne.setBackgroundResource(R.color.color_f4f4f4);
            mVLineTwo.setBackgroundResource(R.color.color_f4f4f4);
            mTvSignEarn.setTextColor(AppContextHolder.getColor(R.color.main_red_day));
            mTvGiveIntegral.setTextColor(AppContextHolder.getColor(R.color.color_7));
            mTvDowningProgress.setTextColor(AppContextHolder.getColor(R.color.main_red_day));
            mIvSetting.setImageResource(R.drawable.setting_main_user_page);
            mIvNotify.setImageResource(R.drawable.msg_main_user_page);
            mTvBouns.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mine_bouns), null, null, null);

            // Day mode gives the lower rows and the top grid different text colours; night mode
            // gives both the same colour.
            setItemTextColor(R.color.font_list_item_title_day2);
            setItemTextColorForTop(R.color.font_list_item_title_day1);
            setItemBackgroud(R.drawable.bg_item_selector);
            setLineNight(R.color.mine_line_day);
            setImagViewNight(1.0f);
            ViewAlphaUtils.setAlpha(mIvUsrImage,1.0f);

        }

        // Signed in today: the colour depends on mDailyTaskUnfinished. Not signed: the sign text
        // always takes the accent colour.
        if (!mIsLucklyBagPrompt) {
            if (getTodaySignStatus()) {
                updateSignEarnTextColor();
            } else {
                updateSignStatusTextColor();
            }
        }
    }

    /**
     * Gives every row icon, plus the integral icon beside the sign text, the same alpha: 0.7 at
     * night, 1.0 by day.
     */
    private void setImagViewNight(float alpha) {
        ViewAlphaUtils.setAlpha(iv_integral, alpha);
        ViewAlphaUtils.setAlpha(iv_download, alpha);
        ViewAlphaUtils.setAlpha(iv_feedback, alpha);
        ViewAlphaUtils.setAlpha(iv_app_recommend, alpha);
        ViewAlphaUtils.setAlpha(iv_favorite, alpha);
        ViewAlphaUtils.setAlpha(iv_found, alpha);
        ViewAlphaUtils.setAlpha(iv_invite_friends, alpha);
        ViewAlphaUtils.setAlpha(iv_history_read, alpha);
        ViewAlphaUtils.setAlpha(iv_task_center, alpha);
        ViewAlphaUtils.setAlpha(icon_integral, alpha);
        ViewAlphaUtils.setAlpha(iv_push_news, alpha);
    }

    /**
     * Sets the same arrow drawable on each row's forward indicator.
     */
    private void setForwardImage(int resId) {
        mForwardHistoryRead.setImageResource(resId);
        mForwardTaskCenter.setImageResource(resId);
        mForwardFeedback.setImageResource(resId);
        mForwardAppRecommend.setImageResource(resId);
        mForwardInvite.setImageResource(resId);
        mForwardDownload.setImageResource(resId);
        mForwardPushNews.setImageResource(resId);
        mForwardSetting.setImageResource(resId);

    }

    /**
     * The invite dot stays visible until the "sync_contact" preference becomes true. The default
     * is false, so a fresh install shows it.
     */
    public void updateRedPoint() {

        if (PreferenceUtils.get(AppContextHolder.getAppContext(), "sync_contact", false)) {
            mIvInvitePoint.setVisibility(GONE);
        } else {
            mIvInvitePoint.setVisibility(VISIBLE);
        }
    }

    /**
     * Colours the lower list rows; each call resolves the colour id once per view.
     */
    private void setItemTextColor(int resId) {
        mTvDownload.setTextColor(AppContextHolder.getColor(resId));
        mTvFeedback.setTextColor(AppContextHolder.getColor(resId));
        mTvAppRecommend.setTextColor(AppContextHolder.getColor(resId));
        mTvInviteFriends.setTextColor(AppContextHolder.getColor(resId));
        mTvHistoryRead.setTextColor(AppContextHolder.getColor(resId));
        mTvTaskCenter.setTextColor(AppContextHolder.getColor(resId));
        mTvPushNews.setTextColor(AppContextHolder.getColor(resId));
    }

    /**
     * Colours the three top grid entries, which use their own colour in day mode.
     */
    private void setItemTextColorForTop(int resId) {

        mTvFavorite.setTextColor(AppContextHolder.getColor(resId));
        mTvIntegral.setTextColor(AppContextHolder.getColor(resId));
        mTvFound.setTextColor(AppContextHolder.getColor(resId));

    }

    /**
     * Gives every tappable row the same background drawable for the current mode.
     */
    private void setItemBackgroud(int resId) {
        mRlFavorite.setBackgroundResource(resId);
        mLlFound.setBackgroundResource(resId);
        mRlTaskCenter.setBackgroundResource(resId);
        mRlIntegral.setBackgroundResource(resId);
        mRlDownloadMode.setBackgroundResource(resId);
        mRlFeedback.setBackgroundResource(resId);
        mRlAppRecommend.setBackgroundResource(resId);
        mRlInviteFriends.setBackgroundResource(resId);
        mRlHistoryRead.setBackgroundResource(resId);
        mRlPushNews.setBackgroundResource(resId);
    }

    /**
     * Called in both modes despite its name; the caller passes a day or night colour id.
     */
    private void setLineNight(int lineColor) {
        mVLineSecSpanFir.setBackgroundResource(lineColor);
        mVLineSecSpanSec.setBackgroundResource(lineColor);
        mVLineFavoriteTop1.setBackgroundResource(lineColor);
        mVLineFavoriteTop2.setBackgroundResource(lineColor);
        mVLineIntegralBottom.setBackgroundResource(lineColor);
        mVLineMallBottom.setBackgroundResource(lineColor);
        mVLineNightTop.setBackgroundResource(lineColor);
        mVLineDownloadBottom.setBackgroundResource(lineColor);
        mVLineFeedbackBottom.setBackgroundResource(lineColor);
        mVLineHistoryReadBottom.setBackgroundResource(lineColor);
        mVLineInviteFriendsBottom.setBackgroundResource(lineColor);
        mVLineFeedBottom.setBackgroundResource(lineColor);
        mVLinePushNewsBottom.setBackgroundResource(lineColor);

    }


    /**
     * Binds views, attaches every click listener and sets the first visibility of the invite,
     * app-recommend and dot views. The constructor calls it once before any theming.
     */
    public void initView() {
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mLlBG = findViewById(R.id.rl_bg);
        mRlUserBar = (RelativeLayout) findViewById(R.id.rl_user_bar);
        mLoginRight = (LinearLayout) findViewById(R.id.ll_login_right);
        mIvUsrImage = (CircularWithBoxImage) findViewById(R.id.iv_usr_image);
        mIvHontImage = (ImageView) findViewById(R.id.iv_hont_image);
        mTvLoginTip = (TextView) findViewById(R.id.tv_login_tip);
        // Taps on the login text do something only when logged out; see loginTipClickListener.
        mTvLoginTip.setOnClickListener(loginTipClickListener);
        mTvSignEarn = (TextView) findViewById(R.id.tv_sign_earn_integral);
        mTvGiveIntegral = (TextView) findViewById(R.id.tv_give_integral);
        mIvLucklyBagPrompt = (ImageView) findViewById(R.id.icon_lucklybag);
        mTvFavorite = (TextView) findViewById(R.id.tv_favorite);
        mTvIntegral = (TextView) findViewById(R.id.tv_wallet);
        mTvDownload = (TextView) findViewById(R.id.tv_download_toggle);
        mTvFeedback = (TextView) findViewById(R.id.tv_feedback);
        mTvAppRecommend = (TextView) findViewById(R.id.tv_app_recommend);
        mTvInviteFriends = (TextView) findViewById(R.id.tv_invite_friends);
        mTvHistoryRead = (TextView) findViewById(R.id.tv_history_read);
        mTvTaskCenter = (TextView) findViewById(R.id.tv_task_center);
        mTvFound = (TextView) findViewById(R.id.tv_found);
        mTvPushNews = (TextView) findViewById(R.id.tv_push_news);

        mTvDowningProgress = (TextView) findViewById(R.id.tv_downing);
        mRlFavorite = (LinearLayout) findViewById(R.id.rl_favorite);
        mRlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        mRlAppRecommend = (RelativeLayout) findViewById(R.id.rl_app_recommend);
        mRlDownloadMode = (RelativeLayout) findViewById(R.id.rl_download_mode);
        mRlIntegral = (LinearLayout) findViewById(R.id.rl_integral);
        mIvNotify = (ImageView) findViewById(R.id.img_msg);
        mRlInviteFriends = (RelativeLayout) findViewById(R.id.rl_invite_friends);
        mRlHistoryRead = (RelativeLayout) findViewById(R.id.rl_history_read);
        mRlPushNews = (RelativeLayout) findViewById(R.id.rl_push_news);

        mRlTaskCenter = (RelativeLayout) findViewById(R.id.rl_task_center);
        mLlFound = (LinearLayout) findViewById(R.id.ll_find);


        InterestEntryManager.getInstance().getCheckFinished();
        PreferenceUtils.get(AppContextHolder.getAppContext(), "THIS_IS_NEW_USER_KEY", false);

        mVLineSecSpanFir = findViewById(R.id.line_second_span_first);
        mVLineSecSpanSec = findViewById(R.id.line_second_span_second);
        mVLineFavoriteTop1 = findViewById(R.id.line_favorite_top1);
        mVLineFavoriteTop2 = findViewById(R.id.line_favorite_top2);
        mVLineHistoryReadBottom = findViewById(R.id.line_history_read_bottom);
        mVLineInviteFriendsBottom = findViewById(R.id.line_invite_friends_bottom);
        mVLineFeedBottom = findViewById(R.id.line_feed_bottom);
        mVLineIntegralBottom = findViewById(R.id.line_integral_bottom);
        mVLineMallBottom = findViewById(R.id.line_mall_bottom);
        mVLineDownloadBottom = findViewById(R.id.line_download_bottom);
        mVLineNightTop = findViewById(R.id.line_night_top);
        mVLineFeedbackBottom = findViewById(R.id.line_feedback_bottom);
        mVLineOne = findViewById(R.id.line_one);
        mVLineTwo = findViewById(R.id.line_two);
        mVLinePushNewsBottom = findViewById(R.id.line_push_news);

        iv_integral = (ImageView) findViewById(R.id.iv_wallet);
        iv_download = (ImageView) findViewById(R.id.iv_download);
        iv_feedback = (ImageView) findViewById(R.id.iv_feedback);
        iv_app_recommend = (ImageView) findViewById(R.id.iv_app_recommend);
        iv_favorite = (ImageView) findViewById(R.id.iv_favorite);
        iv_found = (ImageView) findViewById(R.id.iv_find);
        iv_invite_friends = (ImageView) findViewById(R.id.iv_invite_friends);
        iv_history_read = (ImageView) findViewById(R.id.iv_history_read);
        iv_task_center = (ImageView) findViewById(R.id.iv_task_center);
        icon_integral = (ImageView) findViewById(R.id.icon_integral);
        iv_push_news = (ImageView) findViewById(R.id.iv_push_news);

        mForwardHistoryRead = (ImageView) findViewById(R.id.forward_history_read);
        mForwardTaskCenter = (ImageView) findViewById(R.id.forward_task_center);
        mForwardFeedback = (ImageView) findViewById(R.id.forward_feedback);
        mForwardAppRecommend = (ImageView) findViewById(R.id.forward_app_recommend);
        mForwardInvite = (ImageView) findViewById(R.id.forward_invite_friends);
        mForwardDownload = (ImageView) findViewById(R.id.tv_download_mall);
        mForwardSetting = (ImageView) findViewById(R.id.forward_setting);
        mForwardPushNews = (ImageView) findViewById(R.id.forward_push_news);

        img_newMsg = (ImageView) findViewById(R.id.img_newmsg);
        mIvTaskPoint = (ImageView) findViewById(R.id.iv_task_point);
        mIvInvitePoint = (ImageView) findViewById(R.id.img_invite_read_point);
        mIvDownfinished = (ImageView) findViewById(R.id.iv_down_finished);

        mLayoutQQ = (RelativeLayout) findViewById(R.id.layout_qq);
        mLayoutWX = (RelativeLayout) findViewById(R.id.layout_wechat);
        mLayoutSina = (RelativeLayout) findViewById(R.id.layout_sina);
        mLayoutSj = (RelativeLayout) findViewById(R.id.layout_sj);
        mLayoutThirdLogin = (RelativeLayout) findViewById(R.id.layout_third_part);
        mLayoutQQ.setOnClickListener(new ThirdLoginClickListener());
        mLayoutWX.setOnClickListener(new ThirdLoginClickListener());
        mLayoutSina.setOnClickListener(new ThirdLoginClickListener());
        mLayoutSj.setOnClickListener(new PhoneLoginClickListener());
        mLoginRight.setOnClickListener(new PhoneLoginClickListener());
        mTvBouns = (TextView) findViewById(R.id.tv_bonus);
        mIvSetting = (ImageView) findViewById(R.id.iv_setting);
        mLayoutSetting = (LinearLayout) findViewById(R.id.layout_setting);

        mIvSina = (ImageView) findViewById(R.id.iv_sina);
        mIvSj = (ImageView) findViewById(R.id.iv_sj);
        mIvWx = (ImageView) findViewById(R.id.iv_wechat);
        mIvQQ = (ImageView) findViewById(R.id.iv_qq);
        mTvLoginRight = (TextView) findViewById(R.id.tv_login_hint);
        mIvLoginRight = (ImageView) findViewById(R.id.iv_login_right);
        // The stored carousel index picks one of four login hints. Values outside 0..3 fall back
        // to the first; for example, 2 gives login_hint_three.
        int carouseNum = PreferenceUtils.get(AppContextHolder.getAppContext(), "carousel_login_hint", 0);
        mTvLoginRight.setText(setLoginHint(carouseNum));

        mLayoutTitleBar = (RelativeLayout) findViewById(R.id.layout_title_bar);

        wave_view = (CustomWareView) findViewById(R.id.wave_view);
        // onResume and onPause start and cancel the animation through this wrapper.
        waveViewUtils = new WaveViewUtils(wave_view);

        // Sets the first dot states; updateView refreshes them again after login changes.
        updateMessagePoint();
        showHasOffLineContent();
        mDefaultUsrImage = getResources().getDrawable(R.drawable.image_usr_default);

        // The invite-friends row can appear only when ApiUrls.enableLog is true and the
        // "invite_friends" preference is set. It is hidden in every other case.
        if (ApiUrls.enableLog) {
            boolean inviteFriendPrompt = PreferenceUtils.get(getContext(), "invite_friends", false);
            if (inviteFriendPrompt) {
                mRlInviteFriends.setVisibility(VISIBLE);
            } else {
                mRlInviteFriends.setVisibility(GONE);
            }
        }else {
            mRlInviteFriends.setVisibility(GONE);
        }
        // The "app_recommend" preference holds the page URL. When it is empty the row is removed
        // and its divider made INVISIBLE, which keeps its space. The click handler sends the same
        // value as the "url" extra.
        String app_recommend = PreferenceUtils.get(mContext, "app_recommend", "");
        if(TextUtils.isEmpty(app_recommend)){
            mRlAppRecommend.setVisibility(GONE);
            mVLineFeedBottom.setVisibility(INVISIBLE);
        }else {
            mRlAppRecommend.setVisibility(VISIBLE);
            mVLineFeedBottom.setVisibility(VISIBLE);
        }

        // The invite row opens the invite screen or login, depending on login state, through
        // showShare.
        mRlInviteFriends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //举报邀请朋友
                EventReporter.report("45", null );
                showShare();
            }
        });

        // Acts only when logged in; logged-out taps do nothing here. It records HEAD_TAG so the
        // hint disappears now and on later updateView calls, and passes the full LoginInfo as the
        // serializable "loginInfo" extra.
        mIvUsrImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) mContext;
                if (LoginHelper.getInstance(mContext).isLoggedIn()) {
                    EventReporter.report("119", "");
                    PreferenceUtils.put(mContext, HEAD_TAG, true);
                    mIvHontImage.setVisibility(View.GONE);
                    Intent intent = new Intent(mContext, PersonageCentreActivity.class);
                    LoginInfo loginInfo = LoginHelper.getInstance(mContext).getLoginInfo(mContext);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loginInfo", loginInfo);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        mRlFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("8", null);
                Activity activity = (Activity) mContext;
                activity.startActivity(new Intent(mContext, FavoriteActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Started for a result with SettingActivity.REQUEST_CODE, so the result arrives in the
        // host Activity's onActivityResult, not in this view.
        mLayoutSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("49", null);
                Activity activity = (Activity) mContext;
                activity.startActivityForResult(new Intent(mContext, SettingActivity.class),
                        SettingActivity.REQUEST_CODE);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        mRlFeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("50", null);
                Activity activity = (Activity) mContext;
                activity.startActivity(new Intent(mContext, OfflineFeedbackActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        mRlAppRecommend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("262", null);
                Activity activity = (Activity) mContext;
                Intent intent = new Intent(mContext, WebViewForAppRecommendActivity.class);
                intent.putExtra("url", PreferenceUtils.get(mContext, "app_recommend", ""));
                // Started through mContext rather than the cast activity; both refer to the same
                // Activity.
                mContext.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        mRlHistoryRead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("46", null);
                Activity activity = (Activity) mContext;
                activity.startActivity(new Intent(mContext, HistoryReadActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        mRlPushNews.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("275", null);
                Activity activity = (Activity) mContext;
                activity.startActivity(new Intent(mContext, PushNewsActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Records the task-dot tap under a key that depends on login state:
        // "offline_task_red_point_click" when logged out, "online_task_red_point_click-<userId>"
        // when logged in. updateDailyTaskView reads the same keys on unsigned days, so the dot
        // stays hidden after this tap.
        mRlTaskCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("47", null);
                // 记录任务红点已被点击
                if (!isLogin()) {
                    PreferenceUtils.put(AppContextHolder.getAppContext(), "offline_task_red_point_click", true);
                } else {
                    String userId = LoginHelper.getInstance(AppContextHolder.getAppContext()).getUserId();
                    PreferenceUtils.put(AppContextHolder.getAppContext(), "online_task_red_point_click-" + userId, true);
                }
                mIvTaskPoint.setVisibility(GONE);
                Activity activity = (Activity) mContext;
                activity.startActivity(new Intent(mContext, TaskCenterActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                // When the lucky-bag prompt is showing, "lucklybag_out" is stored and the prompt
                // is hidden 2000 ms later, after the task center has started opening.
                if (mIsLucklyBagPrompt) {
                    PreferenceUtils.put(AppContextHolder.getAppContext(), "lucklybag_out", true);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hidenLucklyBagPrompt();
                        }
                    }, 2000);
                }
            }
        });

        mLlFound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("107", null);
                Activity activity = (Activity) mContext;
                activity.startActivity(new Intent(mContext, FoundActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens the bonus screen when logged in; otherwise opens LoginActivity with "from"=1. The
        // bonus text below repeats this with a different event id.
        mRlIntegral.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("9", null);
                if (isLogin()) {
                    Activity activity = (Activity) mContext;
                    activity.startActivity(new Intent(mContext, MineBonusActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Activity activity = (Activity) mContext;
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("from", 1);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        mTvBouns.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("303", null);
                if (isLogin()) {
                    Activity activity = (Activity) mContext;
                    activity.startActivity(new Intent(mContext, MineBonusActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Activity activity = (Activity) mContext;
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("from", 1);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        // Clears the persisted "hasContent" flag, hides the finished dot and broadcasts code 50,
        // which this class's own update() ignores. The offline reader opens without the slide
        // transition that other rows use.
        mRlDownloadMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveHasOffLineContentState();
                mIvDownfinished.setVisibility(INVISIBLE);
                NotifyCenter.getInstance().notifyCode(50);
                EventReporter.report("89", null);
                Activity activity = (Activity) mContext;
                Intent intent = new Intent(mContext, OffLineReadActivity.class);
                // Sends null when init was never called.
                intent.putExtra("userChannelList", userChannelList);
                activity.startActivity(intent);
            }
        });

        // Logged-in users get per-user comment and like counts from preferences keyed by user id;
        // logged-out users send zeros. The message count comes from MessageStore whatever the
        // login state.
        mIvNotify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int commentCount = 0;
                int zanCount = 0;
                EventReporter.report("21", null);
                if (LoginHelper.getInstance(AppContextHolder.getAppContext()).isLoggedIn()) {
                    String commentKey =
                            LoginHelper.getInstance(AppContextHolder.getAppContext()).getUserId() + "_comment_unread_number";
                    String zanKey =
                            LoginHelper.getInstance(AppContextHolder.getAppContext()).getUserId() + "_zan_unread_number";
                    commentCount = PreferenceUtils.get(mContext, commentKey, 0);
                    zanCount = PreferenceUtils.get(mContext, zanKey, 0);
                }
                Intent intent = new Intent(mContext, MessageActivity.class);
                intent.putExtra("comment_number", commentCount);
                intent.putExtra("zan_number", zanCount);
                intent.putExtra("message_number", MessageStore.getInstance(mContext).getUnreadCount());
                mContext.startActivity(intent);
            }
        });


    }


    /**
     * Refreshes the page after a login change. Logged in: cached info supplies the avatar and
     * nickname, the bonus text appears, and the hint follows HEAD_TAG. Logged out: the third-party
     * options and default image appear. Dots, the lucky bag, daily tasks and the palette are then
     * refreshed in that order.
     */
    public void updateView() {
        if (isLogin()) {
            manager = LoginHelper.getInstance(mContext);
            // Assumes cached info exists whenever isLogin is true, because getNickname is called
            // on it directly.
            LoginInfo mLoginInfo = manager.getCachedLoginInfo(mContext);
            LoginHelper.getInstance(mContext).loadAvatar(mIvUsrImage, mLoginInfo);

            mRlUserBar.setVisibility(View.VISIBLE);
            mTvLoginTip.setText(mLoginInfo.getNickname());
            mTvBouns.setVisibility(VISIBLE);
            boolean headtag = PreferenceUtils.get(mContext, HEAD_TAG,
                    false);

            if (!headtag) {
                mIvHontImage.setVisibility(View.VISIBLE);
            } else {
                mIvHontImage.setVisibility(View.GONE);
            }
            mLayoutThirdLogin.setVisibility(View.GONE);

        } else {
            mRlUserBar.setVisibility(View.GONE);
            mLayoutThirdLogin.setVisibility(View.VISIBLE);
            mIvHontImage.setVisibility(View.GONE);
            mTvBouns.setVisibility(GONE);
            // Chooses between the WeChat and Sina options before the bar becomes visible.
            initThirdPartView();
            mIvUsrImage.setImageResource(R.drawable.mine_login);
            mTvLoginTip.setText("手机登录/注册");

        }

        updateMessagePoint();
        showHasOffLineContent();

        // Rebinds on every refresh, so the model always holds the current page.
        mLucklyBag.bindView(this);
        // Logged in: this page is passed as the DailyTaskListener. Logged out: the task view
        // updates at once from local state. Any exception is printed and swallowed so that
        // updateNightView still runs.
        try {
            if (isLogin()) {
                DailyTaskManager.getInstance().loadDailyTask(mContext, this);
            } else {
                updateDailyTaskView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last so the colours match the sign state set just above.
        updateNightView();
    }

    /**
     * The dot becomes INVISIBLE rather than GONE, so the row layout does not shift when it
     * toggles.
     */
    private void showHasOffLineContent() {
        boolean hasOffLineConnect = OffDownloadManager.getInstance().hasOfflineContent();
        if (hasOffLineConnect) {
            mIvDownfinished.setVisibility(VISIBLE);
        } else {
            mIvDownfinished.setVisibility(INVISIBLE);
        }

    }

    /**
     * Writes false to "hasContent" in a separate preference file. commit() writes synchronously on
     * the calling (click) thread.
     */
    private void saveHasOffLineContentState() {
        SharedPreferences.Editor editor = AppContextHolder.getAppContext().getSharedPreferences(
                "eastnews_offline_download_setting", Context.MODE_PRIVATE).edit();
        editor.putBoolean("hasContent", false);
        editor.commit();
    }

    /**
     * Uses the application context, so the result does not depend on which Activity hosts the
     * page.
     */
    private boolean isLogin() {
        return LoginHelper.getInstance(mContext.getApplicationContext()).isLoggedIn();
    }

    /**
     * Logged-out users go to LoginActivity with "from"=3 instead of the invite screen.
     */
    protected void showShare() {
        if(isLogin()){
            Activity activity = (Activity) mContext;
            Intent intent = new Intent(mContext, InviteFriendActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else {
            Activity activity = (Activity) mContext;
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("from",3);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    /**
     * A finished news item or channel shows the "downloading" text; channel completion and overall
     * completion also recheck the finished dot, and overall completion clears the text.
     */
    OffDownloadManager.DownloadChangeListener mDownloadChangeListener = new OffDownloadManager.DownloadChangeListener() {

        @Override
        public void singelNewsFinished(OffLineDownLoadInfo aNid) {
            mTvDowningProgress.setText("正在下载");
        }

        @Override
        public void singelChannelFinished(OffLineDownLoadInfo aCid) {
            mTvDowningProgress.setText("正在下载");
            showHasOffLineContent();

        }

        @Override
        public void allChannelFinished(OffLineDownLoadInfo userChannelList) {
            mTvDowningProgress.setText("");
            showHasOffLineContent();
        }
    };

    /**
     * Takes over the sign line: it sets the all-finished text, raises the flag, then hides the
     * sign text, task dot and integral icon and shows the bag image.
     */
    @Override
    public void displeyLucklyBagPrompt() {
        hideDailyTaskPrompt();
        mIsLucklyBagPrompt = true;
        mTvSignEarn.setVisibility(GONE);
        mIvTaskPoint.setVisibility(GONE);
        icon_integral.setVisibility(GONE);
        mIvLucklyBagPrompt.setVisibility(VISIBLE);
    }

    @Override
    public void hidenLucklyBagPrompt() {
        if (mIsLucklyBagPrompt) {
            mIsLucklyBagPrompt = false;
            mTvSignEarn.setVisibility(VISIBLE);
            icon_integral.setVisibility(VISIBLE);
            mIvLucklyBagPrompt.setVisibility(GONE);
            updateDailyTaskView();
        }
    }

    @Override
    public void updateDailyTaskView() {
        if (mIsLucklyBagPrompt) {
            return;
        }
        if (getTodaySignStatus()) {
            int count = DailyTaskManager.getInstance().getUnfinishedCount(mContext);
            if (count > 0) {
                mDailyTaskUnfinished = true;
                mTvSignEarn.setText(String.format(mContext.getString(R.string.un_finished_daily_prompt), count));
                icon_integral.setVisibility(View.GONE);
            } else {
                mDailyTaskUnfinished = false;
                icon_integral.setVisibility(View.VISIBLE);
                hideDailyTaskPrompt();
            }
            // A signed day always hides the task dot, whatever the tap keys hold.
            mIvTaskPoint.setVisibility(GONE);
            updateSignEarnTextColor();
        } else {
            if (isLogin()) {
                String userId = LoginHelper.getInstance(AppContextHolder.getAppContext()).getUserId();
                boolean tag = PreferenceUtils.get(AppContextHolder.getAppContext(),
                        "online_task_red_point_click-" + userId, false);
                if (tag) {
                    mIvTaskPoint.setVisibility(GONE);
                } else {
                    mIvTaskPoint.setVisibility(VISIBLE);
                }
            } else {
                boolean tag = PreferenceUtils.get(AppContextHolder.getAppContext(),
                        "offline_task_red_point_click", false);
                if (tag) {
                    mIvTaskPoint.setVisibility(GONE);
                } else {
                    mIvTaskPoint.setVisibility(VISIBLE);
                }
            }
            mTvSignEarn.setText(R.string.task_sign_text);
            icon_integral.setVisibility(View.GONE);
            updateSignStatusTextColor();
        }
        NotifyCenter.getInstance().notifyCode(169);
    }

    /**
     * Four cases: night or day, each with unfinished tasks or not. Unfinished uses the accent
     * colour of the mode; finished uses the muted detail colour.
     */
    private void updateSignEarnTextColor() {
        int color;
        if (AppState.nightMode) {
            if (mDailyTaskUnfinished) {
                color = AppContextHolder.getColor(R.color.dragdown_font_night);
            } else {
                color = AppContextHolder.getColor(R.color.sub_catalog_detail_night);
            }
        } else {
            if (mDailyTaskUnfinished) {
                color = AppContextHolder.getColor(R.color.main_red_day);
            } else {
                color = AppContextHolder.getColor(R.color.sub_catalog_detail_day);
            }
        }
        mTvSignEarn.setTextColor(color);
    }

    private void updateSignStatusTextColor() {
        if (AppState.nightMode) {
            mTvSignEarn.setTextColor(AppContextHolder.getColor(R.color.dragdown_font_night));
        } else {
            mTvSignEarn.setTextColor(AppContextHolder.getColor(R.color.main_red_day));
        }
    }

    /**
     * Only a status of exactly 1 counts as signed today; any other value, unknown ones included,
     * gives false.
     */
    private boolean getTodaySignStatus() {
        int signStatus = SignInManager.getInstance().getSignStatus(AppContextHolder.getAppContext());
        if (signStatus == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the task dot or the message dot is VISIBLE. INVISIBLE, GONE and null views all
     * count as not shown.
     */
    public boolean isTaskRedPointShow() {
        if ((mIvTaskPoint != null && mIvTaskPoint.getVisibility() == View.VISIBLE)
                || (img_newMsg != null && img_newMsg.getVisibility() == View.VISIBLE)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Changes only the text; the view stays visible unless the caller hides it.
     */
    public void hideDailyTaskPrompt() {
        mTvSignEarn.setText(R.string.all_finished_daily_prompt);
    }

    /**
     * 推送积分变少
     */
    private void pushPointsReduceNotice() {
        if (AppConstants.appTypeId.equals("DFTT") ||
                AppConstants.appTypeId.equals("TTKB")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String timestamp = MessageInfo.formatTime(System.currentTimeMillis());
                        MessageInfo messageInfo = MessageFactory.createMessage("bonus_" + System.currentTimeMillis(),
                                1,
                                "InviteFriendMessageInfo",
                                AppContextHolder.getString(R.string.invite_push_points_reduce_title),
                                AppContextHolder.getString(R.string.invite_push_points_reduce_content),
                                false,
                                timestamp,
                                "",
                                "",
                                0);
                        MessageStore.getInstance(mContext).saveMessage(messageInfo);

                        PreferenceUtils.put(mContext.getApplicationContext(), "invite_push_points_reduce", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }


    /**
     * Acts only when logged out. It starts login for request code 1 with a bottom slide-in;
     * logged-in taps do nothing.
     */
    private View.OnClickListener loginTipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isLogin()) {
                EventReporter.report("215", "");
                Activity activity = (Activity) mContext;
                activity.startActivityForResult(new Intent(mContext, LoginActivity.class), 1);
                activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        }
    };

    /**
     * Creates the dialog once and makes outside touches leave it open; later calls reuse it.
     */
    private void showLoadingDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = WProgressDialogWithNoBg.createDialog(mContext);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    private void dismissLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 初始化第三方登录平台信息
     */
    private void initThirdPartView() {
        // Exactly one of the two options is visible: WeChat when installed, Sina otherwise.
        if (ThirdPlatformUtils.isWechatInstalled()) {
            mLayoutSina.setVisibility(View.GONE);
            mLayoutWX.setVisibility(View.VISIBLE);
        } else {
            mLayoutSina.setVisibility(View.VISIBLE);
            mLayoutWX.setVisibility(View.GONE);
        }
    }

    /**
     * 回调
     */
    ThirdLoginCallBack thirdLoginCallBack = new ThirdLoginCallBack() {
        @Override
        public void onError(int platform, int errorCode) {
            dismissLoadingDialog();
            if (errorCode == 3 || errorCode == 4 || errorCode == 2) {
                AppContextHolder.showToast(getResources().getString(R.string.login_account_bind));
            } else {
                if (errorCode == -1) {
                    //登录回调错误
                    String content = "";
                    // Platform ids match those passed by ThirdLoginClickListener: 3 for QQ, 4 for
                    // WeChat, 5 for Sina. Any other id leaves the text empty, and the toast shows
                    // nothing.
                    switch (platform) {
                        case 3:
                            content = "QQ登录失败";
                            break;
                        case 4:
                            content = "微信登录失败";
                            break;
                        case 5:
                            content = "微博登录失败";
                            break;
                        default:
                            break;
                    }
                    AppContextHolder.showToast(content);
                } else if (errorCode == -3) {
                    AppContextHolder.showToast("授权取消");
                } else if (errorCode == -2) {
                    AppContextHolder.showToast("授权失败");
                }
            }
        }

        // Success only shows a toast and closes the dialog; this callback does not refresh the
        // page views.
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            AppContextHolder.showToast("登录成功");
            dismissLoadingDialog();
        }
    };
    /**
     * Receives the BonusRequest result. A LoginInfo result shows the bonus through an (int) cast;
     * a failure in that step shows "--". Errors show "--". Every path resets hasGetBounsSuccess,
     * so the next getBouns can send again.
     */
    class GetAllBonusDispose extends NetCallbackDispose {
        public GetAllBonusDispose(Context mContext, Dialog dialog) {
            super(mContext, dialog);
        }

        @Override
        public boolean OnSucess(Object o) {
            // A result that is not a LoginInfo leaves the text as getBouns set it, but the flag is
            // still reset below.
            if(o instanceof LoginInfo){
               LoginInfo info = (LoginInfo) o;
                try{
                    int bonus = (int)(info.getBonus());
                    mTvBouns.setText(bonus+"");
                }catch (Exception e){
                    mTvBouns.setText("--");
                    e.printStackTrace();
                }
            }
            hasGetBounsSuccess = true;
            return super.OnSucess(o);
        }

        @Override
        public boolean onError(int iReqStatCode) {
            hasGetBounsSuccess = true;
            mTvBouns.setText("--");

            return super.onError(iReqStatCode);
        }

        @Override
        public boolean onNotWorkError() {
            hasGetBounsSuccess = true;
            mTvBouns.setText("--");
            return super.onNotWorkError();
        }
    }

    /**
     * Two guards: the user must be logged in, and no earlier request may still be pending. The
     * loading text and the pending flag are set after the request is issued.
     */
    public void getBouns(){
        if(LoginHelper.getInstance(mContext).isLoggedIn() != true) return;
        if(!hasGetBounsSuccess) return;

        BonusRequest bonusRequest = new BonusRequest();
        bonusRequest.requestBonus(mContext, LoginHelper.getInstance(mContext).getLoginInfo(mContext),new GetAllBonusDispose(mContext, null));
        mTvBouns.setText("获取中...");
        hasGetBounsSuccess = false;
    }


    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back while the loading dialog is showing closes it, cancels the login through
        // LoginStateManager and consumes the event. Any other key, or back with no showing dialog,
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    LoginStateManager.getInstance().cancelLogin();
                    return true;
                }
            }
            return super.onKeyUp(keyCode, event);
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        if (!(o instanceof NotifyMsgEntity)) return;
        NotifyMsgEntity notifyMsgEntity = (NotifyMsgEntity) o;
        int notifyMsgCode = notifyMsgEntity.getCode();
        // Codes 152 and 51 refresh the message dot. Code 0 re-requests the bonus and then falls
        // into default, which only breaks. Payloads that are not a NotifyMsgEntity are ignored.
        switch (notifyMsgCode) {
            case 152:
            case 51:

                updateMessagePoint();
                break;
            case 0:
                getBouns();
                default:
                    break;
        }
    }


    /**
     * The dot shows when any one of three counts is above 0: store messages, comments or likes.
     * Logged out, only the store count is read. Example: logged out with 0 stored messages gives
     * INVISIBLE. Code 169 is always broadcast afterwards.
     */
    private void updateMessagePoint() {
        int commentCount = 0;
        int zanCount = 0;
        if (LoginHelper.getInstance(AppContextHolder.getAppContext()).isLoggedIn()) {//登录状态的导航栏消息红点
            String commentKey =
                    LoginHelper.getInstance(AppContextHolder.getAppContext()).getUserId() + "_comment_unread_number";
            String zanKey =
                    LoginHelper.getInstance(AppContextHolder.getAppContext()).getUserId() + "_zan_unread_number";
            commentCount = PreferenceUtils.get(mContext, commentKey, 0);
            zanCount = PreferenceUtils.get(mContext, zanKey, 0);
        }

        if (MessageStore.getInstance(mContext).getUnreadCount() > 0 || commentCount > 0 || zanCount > 0) {
            img_newMsg.setVisibility(VISIBLE);
        } else {
            img_newMsg.setVisibility(INVISIBLE);
        }
        NotifyCenter.getInstance().notifyCode(169);
    }

    /**
     * Returns the hint text rather than setting it; the caller applies it to the view.
     */
    private String setLoginHint(int carouseNum) {
        if (carouseNum == 0) {
            return AppContextHolder.getString(R.string.login_hint_one);
        } else if (carouseNum == 1) {
            return AppContextHolder.getString(R.string.login_hint_two);
        } else if (carouseNum == 2) {
            return AppContextHolder.getString(R.string.login_hint_three);
        } else if (carouseNum == 3) {
            return AppContextHolder.getString(R.string.login_hint_four);
        } else {
            return AppContextHolder.getString(R.string.login_hint_one);
        }
    }

    /**
     * Checks the network first and returns with a toast before any dialog appears. It then shows
     * the loading dialog and starts the platform login chosen by the clicked view id, with
     * thirdLoginCallBack closing the dialog.
     */
    private class ThirdLoginClickListener implements OnClickListener {

        public ThirdLoginClickListener() {
            super();
        }

        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                AppContextHolder.showToast(mContext.getResources().getString(R.string.load_network_error_no_refresh));
                return;
            }
            showLoadingDialog();
            switch (v.getId()) {
                case R.id.layout_wechat:
                    //举报启动微信登录
                    EventReporter.report("212", null);
                    ThirdLoginManager.getInstance().login((Activity) mContext, 4, true, thirdLoginCallBack);
                    break;
                case R.id.layout_qq:
                    //举报启动QQ登录
                    EventReporter.report("214", null);
                    Tencent tencent = ThirdLoginManager.getInstance().getTencent();
                    // When the QQ check fails, the dialog is dismissed here, because no login was
                    // started to close it.
                    if (ThirdPlatformUtils.checkQQLogin((Activity) mContext, tencent)) {
                        ThirdLoginManager.getInstance().login((Activity) mContext, 3, true, thirdLoginCallBack);
                    } else {
                        dismissLoadingDialog();
                    }
                    break;
                case R.id.layout_sina:
                    //举报启动微博登录
                    EventReporter.report("213", null);
                    ThirdLoginManager.getInstance().login((Activity) mContext, 5, true, thirdLoginCallBack);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * The two entries differ only in the reported event id and the "user_login_type" they store: 1
     * for the right-hand link, 2 for the phone icon. Both start LoginActivity for result 1 with
     * "login_log_from"=12.
     */
    private class PhoneLoginClickListener implements OnClickListener {

        public PhoneLoginClickListener() {
            super();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_login_right:
                    EventReporter.report("276", "");
                    PreferenceUtils.put(mContext,"user_login_type",1);
                    Intent intentEnd = new Intent(mContext, LoginActivity.class);
                    intentEnd.putExtra("login_log_from",12);
                    mActivity.startActivityForResult(intentEnd, 1);
                    mActivity.overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_bottom);
                    break;
                case R.id.layout_sj:
                    EventReporter.report("215", "");
                    PreferenceUtils.put(mContext,"user_login_type",2);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("login_log_from",12);
                    mActivity.startActivityForResult(intent, 1);
                    mActivity.overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_bottom);
                    break;
                default:
                    break;

            }
        }
    }
}
