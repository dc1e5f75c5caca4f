/*
 * Builds the header of a video detail page: the author's avatar, name, title and time, a subscribe
 * toggle and a reward area. setData fills the text, stores the author id and starts
 * loadEastMarkInfo, whose completion sets the subscribe state and, when rewards are enabled,
 * requests the reward readers through RewardReadersSubscriber. A toggle on the subscribe view goes
 * through easeMarkListener to requestSubscribe and then to SubscribeCallback, and the canRequest
 * flag keeps a second request from starting while one is pending. Tapping the avatar or the name
 * row opens the author centre activity with the stored name, id, icon URL and subscribe state.
 */
package com.cyralin.eastfirst.business.video.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.auth.third.core.context.KernelContext;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCenterActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.reward.bean.ResponseDataRewReaderList;
import com.cyralin.eastfirst.business.reward.model.RewardReaderModel;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.common.view.widget.EastMrakSubFirstDialog;
import com.cyralin.eastfirst.utils.ActivityUtils;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

import rx.Subscriber;

/**
 * 视频详情页头部信息区域
 */
public class EastMarkHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * Host activity, used for inflation, resources, image loading, login checks and starting
     * activities; the view itself is built on KernelContext.context, not on this activity.
     */
    private Activity activity;
    private ImageView avatarView;
    private TextView nameText;
    private TextView titleText;
    private TextView timeText;
    private EastMarkSubscribeView subscribeView;

    /**
     * Name and icon URL are kept from setData only so openEastMarkCenter can pass them on.
     */
    private String eastName;
    private String eastUrl;

    private String eastId;
    private TextView rewardText;
    private TextView readersNumText;
    private LinearLayout rewardReadersLayout;
    /**
     * Its URL is the source of the id sent with every reward readers request, so setData must have
     * run before the reward branch fires.
     */
    private TopNewsInfo newsInfo;

    private RewardReaderModel rewardRequester;
    private EastMrakSubFirstDialog firstSubDialog;
    /**
     * Decides the operation in requestSubscribe (true sends cancel "0", false sends subscribe
     * "1"); set from server info and re-read from subscribeView before each toggle.
     */
    private boolean subscribed;
    private View splitView;
    /**
     * False while a subscribe request is pending; both onCompleted and onError of
     * SubscribeCallback set it back to true.
     */
    private boolean canRequest = true;
    private View.OnClickListener readersNumClickListener;
    private RewardClickListener rewardClickListener;

    public EastMarkHeaderView(Activity activity) {
        super(KernelContext.context);
        initView(activity);
    }

    private void initView(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_video_detail_eastmarket_header, this);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(R.id.tv_east_name);
        titleText = (TextView) findViewById(R.id.tv_east_title);
        timeText = (TextView) findViewById(R.id.tv_east_time);
        rewardText = (TextView) findViewById(R.id.tv_reward);
        readersNumText = (TextView) findViewById(R.id.tv_readers_num);
        splitView = findViewById(R.id.view_split);
        subscribeView = (EastMarkSubscribeView) findViewById(R.id.ease_subscribe);
        rewardReadersLayout = (LinearLayout) findViewById(R.id.ll_reward_readers);
        // Starts as not subscribed until server info arrives; onError of the info request also
        // falls back to this state.
        subscribeView.setSubscribe(false);
        avatarView.setOnClickListener(this);
        rewardRequester = new RewardReaderModel();

        findViewById(R.id.li_name_time).setOnClickListener(this);
        applyTheme();

        // Passes the login state, not a subscription state, to subscribeView.
        setIsSubscribe(LoginHelper.getInstance(activity).isLoggedIn());
        // Routes every toggle on the subscribe view into requestSubscribe through
        // easeMarkListener.
        setEaseMarkClick(easeMarkListener);


    }


    /**
     * Every call starts a new info request for eastId; eastId must be set here before
     * requestSubscribe or openEastMarkCenter use it.
     */
    public void setData(String icon, String name, String title, String time,String eastId,TopNewsInfo newsInfo) {
        ImageLoader.displayWithPlaceholder(activity, avatarView, icon, R.drawable.headicon_default);
        nameText.setText(name);
        titleText.setText(title);
        timeText.setText(time);
        this.eastId=eastId;
        this.eastName = name;
        this.eastUrl = icon;
        this.newsInfo=newsInfo;
        loadEastMarkInfo(eastId);
    }


    private void loadEastMarkInfo(String eastId) {
        EastMarkDataProvider provider = new EastMarkDataProvider();
        provider.eastMarkInfo(activity, eastId, new BaseSubscriber<EastMarkCentreInfo>() {

            private EastMarkCentreInfo info;

            // The response is only cached here, and all handling happens in onCompleted from that
            // cached value.
            @Override
            public boolean filter(EastMarkCentreInfo eastMarkCentreInfo) {
                return cacheInfo(eastMarkCentreInfo);
            }

            public boolean cacheInfo(EastMarkCentreInfo info) {
                this.info = info;
                return false;
            }

            @Override
            public void onCompleted() {
                // Only status 1 with non-null data changes anything; any other response leaves the
                // subscribe view and reward area unchanged.
                if (info != null && info.getStatus() == 1) {
                    final EastMarkCentreInfoData data = info.getData();
                    if (data != null) {
                        int result = data.getIsdy();
                        subscribed = result == 1;
                        subscribeView.setSubscribe(subscribed);
                        //详细信息中打赏标记
                        if ("1".equals(info.getData().getIsreward())) {
                            rewardText.setVisibility(VISIBLE);
                            rewardText.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rewardClickListener.onRewardClicked(data, v);
                                }
                            });
                            RewardReadersSubscriber subscriber=new RewardReadersSubscriber();
                            rewardRequester.loadRewardReaders(activity,extractIdFromUrl(newsInfo.getUrl()),20, 1,subscriber);
                        } else {
                            rewardText.setVisibility(GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

                subscribeView.setSubscribe(false);

            }
        });
    }

    /**
     * Inner subscriber that handles the reward readers response; the same instance is passed again
     * when the request is retried after a user refresh.
     */
    class RewardReadersSubscriber extends BaseSubscriber<ResponseDataRewReaderList> {

        private ResponseDataRewReaderList response;

        @Override
        public boolean filter(ResponseDataRewReaderList responseDataRewReaderList) {
            return acceptResponse(responseDataRewReaderList);
        }

        @Override
        public void onNext(ResponseDataRewReaderList responseDataRewReaderList) {
            handleRewardReaders(responseDataRewReaderList);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        public boolean acceptResponse(ResponseDataRewReaderList rewReaderList){
            return true;
        }

        /**
         * A keystatus of 0 refreshes the user first and, when that emits a non-empty string,
         * repeats the request with this subscriber; the return skips the display step for this
         * response.
         */
        public void handleRewardReaders(ResponseDataRewReaderList response) {
            this.response = response;
            if (this.response != null && this.response.getKeystatus() == 0) {
                Subscriber<String> callback = new Subscriber<String>() {

                    @Override
                    public void onNext(String result) {
                        handleResult(result);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void handleResult(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            rewardRequester.loadRewardReaders(activity,extractIdFromUrl(newsInfo.getUrl()),20,1, RewardReadersSubscriber.this);
                        }
                    }

                };
                UserManager.getInstance().refreshUser(callback);
                return;
            }

            // With status 1, a positive rewardnum such as 3 hides the split line and shows the
            // readers row with "3"; zero shows the split line and hides the row.
            if (this.response != null && this.response.getStatus() == 1) {

                if (this.response.getRewardnum() > 0) {
                    splitView.setVisibility(GONE);
                    rewardReadersLayout.setVisibility(VISIBLE);
                    readersNumText.setText(String.valueOf(this.response.getRewardnum()));
                    // The readers click listener is attached only if setmListenerRewardNums was
                    // called before this response arrived.
                    if (readersNumClickListener != null) {
                        rewardReadersLayout.setOnClickListener(readersNumClickListener);
                    }
                } else {
                    splitView.setVisibility(VISIBLE);
                    rewardReadersLayout.setVisibility(GONE);
                }
            }
        }

    }

    /**
     * Logged in: sends the opposite of the current state, for example subscribed true gives op "0"
     * and a callback with cancelling true. Logged out: opens LoginActivity with request code 3 and
     * a slide transition.
     */
    public void requestSubscribe() {
        if (LoginHelper.getInstance(activity).isLoggedIn()) {
            int op = subscribed ? 0 : 1;
            // A toggle made while a request is pending sends nothing.
            if (canRequest) {
                EastMarkDetailDataProvider provider = new EastMarkDetailDataProvider();
                provider.eastMarkSubscribe(activity, eastId, op + "", new SubscribeCallback(subscribed));
                canRequest = false;
            }
            return;
        }
        Intent intent = new Intent(activity,LoginActivity.class);
        activity.startActivityForResult(intent, 3);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Turns the subscribe or cancel response into view state; the constructor flag tells which of
     * the two was sent.
     */
    class SubscribeCallback extends BaseSubscriber<EastMarkSub> {

        EastMarkSub subscribeResult;
        boolean cancelling;

        /**
         * A null result at completion counts as a failure in onCompleted, so only a stored
         * non-null item means success.
         */
        @Override
        public boolean filter(EastMarkSub eastMarkSub) {
            return handleResult(eastMarkSub);
        }

        public SubscribeCallback(boolean cancelling) {
            this.cancelling = cancelling;
        }

        public boolean handleResult(EastMarkSub data) {
            this.subscribeResult = data;
            return true;
        }

        @Override
        public void onCompleted() {
            if (cancelling) {
                //取消订阅
                if (subscribeResult == null) {
                    AppContextHolder.showToast(AppContextHolder
                            .getString(R.string.dongfanghao_cancel_subscribe_fail));
                    subscribeView.cancleSubscribeFail();
                } else {
                    subscribeView.cancleSubscribeSuccess();
                    // Shares the new state through DongFangHaoSubscribeManager; the view and the
                    // manager are updated only on success.
                    DongFangHaoSubscribeManager.getInstance().updateSubscribeState(eastId, null, false);
                }
            } else {
                if (subscribeResult == null) {
                    AppContextHolder.showToast(AppContextHolder
                            .getString(R.string.dongfanghao_subscribe_fail));
                    subscribeView.subscribeFail();
                } else {
                    subscribeView.subscribeSuccess();
                    // 第一次订阅时弹出提示框
                    if (PreferenceUtils.getBoolean(AppContextHolder.getContext(), "east_mark_first", true)) {
                        PreferenceUtils.putValue(AppContextHolder.getContext(), "east_mark_first", false);
                        showFirstSubscribeDialog();
                    }
                    DongFangHaoSubscribeManager.getInstance().updateSubscribeState(eastId, null, true);
                }
            }
            // Reset after both outcomes so the next toggle can send a request.
            canRequest = true;
        }

        @Override
        public void onError(Throwable e) {
            if (cancelling) {
                AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_cancel_subscribe_fail));
                subscribeView.cancleSubscribeFail();
            } else {
                AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_subscribe_fail));
                subscribeView.subscribeFail();
            }
            canRequest = true;
        }
    }



    /**
     * isFastClick drops rapid repeat taps; the centre is started with request code 4 and gets the
     * subscribe state read from the view at tap time.
     */
    private void openEastMarkCenter() {
        if (!ActivityUtils.isFastClick()) {
            Intent intent = new Intent(activity, EastMarkCenterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("east_name", eastName);
            bundle.putString("east_id", eastId);
            bundle.putString("east_url", eastUrl);
            bundle.putBoolean("east_subscri_state",isSubscribed());
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 4);
        }
    }


    /**
     * The dialog is created once and reused, and it is not shown again while already showing.
     */
    private void showFirstSubscribeDialog() {
        if (firstSubDialog == null) {
            firstSubDialog = new EastMrakSubFirstDialog(activity);
        }
        if (!firstSubDialog.isDialogShowing()) {
            firstSubDialog.builder()
                    .setCancleable(true)
                    .setCanceledOnTouchOutside(true)
                    .show();
        }
    }



    /**
     * Reports one of two events depending on the new toggle state, then sends the request.
     */
    EastMarkSubscribeView.EaseMarkClickListener easeMarkListener = new EastMarkSubscribeView.EaseMarkClickListener() {
        @Override
        public void onMarkChange(View view, boolean isSubscribe) {
            if (isSubscribe){
                EventReporter.report("266",null);
            }else{
                EventReporter.report("265",null);
            }
            // SubscribeCallback updates only the view and never this field, so it is re-read from
            // the view here before requestSubscribe picks the operation.
            subscribed = isSubscribed();
            requestSubscribe();
        }
    };
    
    public void setEaseMarkClick(EastMarkSubscribeView.EaseMarkClickListener easeMarkClick) {
        subscribeView.setEaseMarkClick(easeMarkClick);
    }

    public void setIsSubscribe(boolean isSubscribe) {
        subscribeView.setIsSubscribe(isSubscribe);
    }

    public void showSubscribeLoading() {
        subscribeView.subscribeLoading();
    }

    public void setSubscribe(boolean subscribe) {
        subscribeView.setSubscribe(subscribe);
    }

    /**
     * Reads the subscribe view's state, which can differ from the subscribed field between
     * toggles.
     */
    public  boolean isSubscribed() {
        return subscribeView.isAlreadySubscribe();
    }

    /**
     * The avatar and the name/time row share one action: report the event and open the author
     * centre.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.li_name_time:
                EventReporter.report("264",null);
                openEastMarkCenter();
                break;

        }
    }

    /**
     * 应用主题
     */
    public void applyTheme() {
        // Reads AppState.nightMode at call time, so it must be called again after a theme change;
        // night mode also dims the avatar to 0.8 alpha.
        if (AppState.nightMode) {
            nameText.setTextColor(activity.getResources().getColor(R.color.text_night_color_one));
            titleText.setTextColor(activity.getResources().getColor(R.color.text_night_color_one));
            timeText.setTextColor(activity.getResources().getColor(R.color.text_night_color_two));
            rewardText.setTextColor(activity.getResources().getColor(R.color.color_4));
            rewardText.setBackgroundResource(R.drawable.sharp_eastmark_detail_night);
            ViewHelper.setAlpha(avatarView, 0.8f);
        } else {
            nameText.setTextColor(activity.getResources().getColor(R.color.color_0));
            titleText.setTextColor(activity.getResources().getColor(R.color.color_0));
            timeText.setTextColor(activity.getResources().getColor(R.color.color_7));
            rewardText.setTextColor(activity.getResources().getColor(R.color.black));
            rewardText.setBackgroundResource(R.drawable.sharp_eastmark_detail_day);
            ViewHelper.setAlpha(avatarView, 1.0f);
        }
        subscribeView.updateNightView();
    }

    /**
     * Takes the last path segment and cuts it at ".html": "a/b/abc123.html" gives "abc123". A null
     * URL or any exception returns "".
     */
    private String extractIdFromUrl(String url) {
        String infoId = "";
        try {
            // 取URL最后一段中".html"之前的部分
            if (url != null) {
                String[] arr = url.split("/");
                int size = arr.length;
                if (size > 0) {
                    String tmp = arr[size - 1];
                    String[] arr2 = tmp.split(".html");
                    if (arr2.length > 0) {
                        infoId = arr2[0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoId;
    }


    /**
     * 设置打赏人数点击监听
     *
     * @param readersNumClickListener 打赏人数点击事件
     */
    public void setmListenerRewardNums(OnClickListener readersNumClickListener) {
        // Must be set before the reward readers response arrives, or the readers row gets no click
        // listener.
        this.readersNumClickListener = readersNumClickListener;
    }

    /**
     * Called from the reward button's click handler with the author data and the tapped view.
     */
    public void setRewardClickedListener(RewardClickListener listener){
        this.rewardClickListener =listener;
    }

    public interface RewardClickListener{
        void onRewardClicked(EastMarkCentreInfoData data,View source);
    }
}
