/*
 * Shows a loading animation while it asks the server for a room's status, then sends the user on
 * to the live room or to the finish page. onCreate builds the views and starts the animation
 * before readIntent takes the push info from the intent and fires requestRoomStatus. The request
 * is signed, and its asynchronous callback either passes the room info to handleRoomInfo or shows
 * a tappable no-network area that reissues the same request. handleRoomInfo opens the next screen
 * and then finishes this one.
 */
package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.sdk.api.util.HashUtil;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.eastlive.data.LiveInfo;
import com.cyralin.eastfirst.business.live.view.activity.LiveFinishActivity;
import com.cyralin.eastfirst.common.domain.model.GetRoomStatuResponse;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastnews.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 加载页面
 */
public class LiveLoadingActivity extends BaseActivity {

    private ImageView loadingImage;
    private LinearLayout notNetworkLayout;
    /**
     * Taken from the loading image's background in initViews. Every use checks it for null, and
     * onDestroy clears it.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Filled from the "type_live" extra. It supplies the app id used for signing, and the room key
     * comes from it too.
     */
    private LivePushInfo livePushInfo;
    private String roomKey;
    private TitleBar titleBar;
    private RelativeLayout rootView;
    private TextView notNetworkText;
    private View titleLine;
    private String emptyText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置昼夜切换
        if (AppState.nightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_live_loading);
        AppContextHolder.attach(this);
        // The order matters: the views must exist before readIntent starts the request, because
        // the callbacks touch them. finishCleanup needs the fields set by initViews.
        initViews();
        //获取跳转数据 执行逻辑
        readIntent();
        bindListeners();
        finishCleanup();
    }

    /**
     * Recolours the title bar, root, no-network text and title divider for the current day/night
     * mode.
     */
    private void finishCleanup() {
        titleBar.updateNightView();
        //切换主题色
        if (AppState.nightMode) {
            rootView.setBackgroundColor(getResources().getColor(R.color.layout_bg_night_color));
            notNetworkText.setTextColor(getResources().getColor(R.color.text_night_color_one));
            titleLine.setBackgroundColor(getResources().getColor(R.color.line_night_color));
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
            notNetworkText.setTextColor(getResources().getColor(R.color.detail_loading_color));
            titleLine.setBackgroundColor(getResources().getColor(R.color.bg_item_news_focus));
        }
    }

    private void bindListeners() {
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        notNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: hides the no-network area, restarts the animation and issues the
                // status request again.
                notNetworkLayout.setVisibility(View.GONE);
                loadingImage.setVisibility(View.VISIBLE);
                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
                requestRoomStatus();
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            livePushInfo = (LivePushInfo) intent.getSerializableExtra("type_live");
            roomKey = livePushInfo.getRoomkey();
        }
        requestRoomStatus();
    }

    private void requestRoomStatus() {
        NewsApiService apiService = ApiServiceFactory.create(NewsApiService.class);
        String secret = AppConstants.mallAppKey;
        String url = ApiUrls.liveRoomInfoDirectUrl;
        String accessor = livePushInfo.getApp_id();
        // Keeps the first nine characters of the millisecond clock. A 13-digit value such as
        // 1234567890123 becomes "123456789", so the value changes about every ten thousand
        // seconds.
        String time = String.valueOf(System.currentTimeMillis()).substring(0, 9);
        // The signature source is the app_id and roomkey pair, with the time and the app key
        // appended without separators. Only the lowercased hash is sent; the time itself is not
        // passed to getRoomStatus.
        String src = "app_id=" + accessor + "&roomkey=" + roomKey + time + secret;
        String signature = HashUtil.hash(src).toLowerCase();
        // Retrofit enqueue runs the call in the background and delivers the result through the
        // callback below.
        apiService.getRoomStatus(url, accessor, roomKey, signature).enqueue(new retrofit2.Callback<GetRoomStatuResponse>() {
            @Override
            public void onResponse(Call<GetRoomStatuResponse> call, Response<GetRoomStatuResponse> response) {
                notNetworkLayout.setVisibility(View.GONE);
                // Only a non-null body with room info reaches handleRoomInfo. Otherwise the
                // animation is stopped and the tappable no-network area is shown for a retry.
                if (response != null && response.body() != null && response.body().getRoomInfo() != null) {
                    GetRoomStatuResponse.RoomInfo roomInfo = response.body().getRoomInfo();
                    handleRoomInfo(roomInfo);
                } else {
                    if (loadingAnimation != null) {
                        loadingAnimation.stop();
                    }
                    loadingImage.setVisibility(View.GONE);
                    notNetworkLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetRoomStatuResponse> call, Throwable t) {
                // A transport failure leaves the same retryable state as an empty response:
                // animation stopped, image hidden, no-network area shown.
                if (loadingAnimation != null) {
                    loadingAnimation.stop();
                }
                loadingImage.setVisibility(View.GONE);
                notNetworkLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    //判断RoomStatu
    private void handleRoomInfo(GetRoomStatuResponse.RoomInfo mRoomInfo) {
        // A null room returns here without stopping the animation or finishing.
        if (mRoomInfo == null) {
            return;
        }
        Log.i("dev_user", "judeLiveStatu:服务端返回数据 " + mRoomInfo);
        notNetworkLayout.setVisibility(View.GONE);
        // A status of "1" means the broadcast has ended and goes to the finish page. Any other
        // value builds a LiveInfo and opens the room. The status must not be null, because equals
        // is called on it.
        if (!mRoomInfo.getLivestatus().equals("1")) {
            LiveInfo pushInfo = new LiveInfo();
            pushInfo.setRoomId(mRoomInfo.getRoomid());
            pushInfo.setRoomKey(mRoomInfo.getRoomkey());
            pushInfo.setNickname(mRoomInfo.getNickname());
            pushInfo.setAccid(mRoomInfo.getAccid());

            //防空直播间没有回看地址
            if (mRoomInfo.getFlvurl() == null) {
                pushInfo.setFlvUrl("");
            } else {
                pushInfo.setFlvUrl(mRoomInfo.getFlvurl());
            }
            pushInfo.setHeadPic(mRoomInfo.getHeadpic());
            // Sex and live status arrive as strings and are parsed to int here. A non-numeric
            // value throws from this method.
            pushInfo.setSex(Integer.parseInt(mRoomInfo.getSex()));
            pushInfo.setTitle(mRoomInfo.getTitle());
            pushInfo.setLiveStatus(Integer.parseInt(mRoomInfo.getLivestatus()));
            //有回看地址
            if (mRoomInfo.getRecordingurl() != null && mRoomInfo.getRecordingurl().size() > 0) {
                // Takes the last recording URL, so a list [a, b, c] yields c.
                pushInfo.setRecordingUrl(mRoomInfo.getRecordingurl().get(mRoomInfo.getRecordingurl().size() - 1));
            }
            pushInfo.setCoverPic(mRoomInfo.getCoverpic());
            pushInfo.setAll(mRoomInfo.getAll());
            pushInfo.setVertical(mRoomInfo.getVertical());
            NewsNavigator.openLiveRoom(LiveLoadingActivity.this, pushInfo);
        } else {//已结束
            openFinishPage(mRoomInfo);
        }
        // Both branches end here: the animation stops, the image hides, and finish removes this
        // screen so going back does not return to it.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        loadingImage.setVisibility(View.GONE);
        finish();
    }

    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.rootview);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        notNetworkLayout = (LinearLayout) findViewById(R.id.ll_not_network);
        loadingImage = (ImageView) findViewById(R.id.iv_nativeLoading);
        titleLine = findViewById(R.id.title_line);
        notNetworkText = (TextView) findViewById(R.id.tv_not_network);
        if (AppState.nightMode) {
            // Picks the day or night frame animation and starts it at once, before any request is
            // made.
            loadingImage.setBackgroundResource(R.drawable.anim_nativeload_night);
        } else {
            loadingImage.setBackgroundResource(R.drawable.anim_nativeload);
        }
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation and drops the reference, so late callbacks that check for null skip
        // it.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    public void openFinishPage(GetRoomStatuResponse.RoomInfo mRoomInfo) {
        int from = 0;//从直播中还是回看来
        long endtime = 0;
        long starttime = 0;
        // If either time fails to parse, both become 0 and the duration shows "00:00:00".
        try {
            endtime = Long.parseLong(mRoomInfo.getEndtime());
            starttime = Long.parseLong(mRoomInfo.getStarttime());
        } catch (Exception e) {
            endtime = 0;
            starttime = 0;
        }
        // The long difference is cast to int and then divided into seconds. For example, a start
        // of 1000 and an end of 3725000 give 3724 s, which splits into 1 h, 2 min and 4 s,
        // formatted as "01:02:04".
        int usetime = (int) (endtime - starttime) / 1000;//时间是秒
        int hour = usetime / 3600;
        int minute = (usetime % 3600) / 60;
        int second = usetime % 60;
        String time = String.format("%02d:%02d:%02d", hour, minute, second);


        Intent intent = new Intent(LiveLoadingActivity.this, LiveFinishActivity.class);
        intent.putExtra("anchorUrl", mRoomInfo.getHeadpic());
        intent.putExtra("anchorName", mRoomInfo.getNickname());
        intent.putExtra("anchorSign", mRoomInfo.getTitle());
        intent.putExtra("anchorSex", mRoomInfo.getSex());
        intent.putExtra("anchorId", mRoomInfo.getAccid());
        // Both "from" and "liveStatus" are sent as 0, and "playUrl" is left empty.
        intent.putExtra("from", 0);
        intent.putExtra("nums", mRoomInfo.getLookback());
        intent.putExtra("duration", time);
        intent.putExtra("liveStatus", from);
        intent.putExtra("playUrl", "");
        startActivity(intent);
    }
}
