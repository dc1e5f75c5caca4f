/*
 * Shows a short run of retreat ads from RetreatAdManager in two image views, with a seconds
 * countdown, then finishes the screen. onCreate first posts a 3-second fallback that finishes the
 * screen if no ad image has loaded. It then wires the views and starts the ads. The first image to
 * finish loading cancels that fallback and starts a one-second Timer, whose ticks are handed to
 * countdownHandler on the main thread. The two ImageViews work as a pair: one shows the current ad
 * while the other preloads the next, and a tap opens whichever ad its view holds. Skipping, the
 * countdown reaching zero, or coming back from an opened ad link all end in jumpToMain.
 */
package com.cyralin.eastfirst.business.ad.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.common.utils.text.UrlFilter;
import com.cyralin.eastfirst.business.ad.RetreatAdManager;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.splash.config.SplashAdConfig;
import com.cyralin.eastfirst.utils.AdLinkOpener;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.WebPageLauncher;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AfterHideShowADActivity extends Activity {
    private RelativeLayout adsLayout;
    private TextView skipView;
    private ImageView leftImage;
    private ImageView rightImage;
    private boolean skipClicked;
    private Handler delayHandler;
    private Handler countdownHandler;
    /**
     * Seconds left for the whole run. It starts at ads.size() times SplashAdConfig.AD_SHOW_SECONDS
     * and drops by one on each timer tick.
     */
    private int remainingSeconds;
    /**
     * currentAd is the ad held by leftImage and nextAd the ad held by rightImage. updateCountdown
     * alternates which of them is refilled as the ads advance, and a tap on each view opens the
     * matching field.
     */
    NewsEntity currentAd;
    NewsEntity nextAd;
    List<NewsEntity> ads;
    String skipAdText;
    String skipNewsText;
    String currentSkipText;
    /**
     * Index of the next ad in ads to show or preload. Its parity picks which ImageView is revealed
     * at each ad boundary.
     */
    private int adIndex = 0;
    /**
     * Set after an ad link is opened outside this screen, so that onResume finishes the screen
     * when the user comes back.
     */
    private boolean resumeJump = false;
    /**
     * Once true, late image loads no longer cancel the fallback or start the timer.
     */
    private boolean jumpStarted = false;
    private Timer countdownTimer;
    /**
     * Keeps a second Timer from starting when both images finish loading. It also tells the
     * 3-second fallback runnable not to finish the screen.
     */
    private boolean timerStarted;

    GestureDetectorCompat leftGestureDetector;
    GestureDetectorCompat rightGestureDetector;

    /**
     * Returning true consumes every event, so the detector sees the whole gesture from down to up.
     * The right-side listener below does the same for the other view.
     */
    private View.OnTouchListener leftTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e("devtag","===>ad====>aTouch");
            leftGestureDetector.onTouchEvent(event);
            return true;
        }
    };


    private View.OnTouchListener rightTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e("devtag","===>ad====>bTouch");
            rightGestureDetector.onTouchEvent(event);
            return true;
        }
    };

    private RequestListener imageLoadListener = new RequestListener() {
        @Override
        public boolean onException(Exception e, Object o, Target target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Object o, Object o1, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            // A load that completes after the screen has begun finishing must not start a timer.
            if (jumpStarted) {
                return false;
            }

            // Dropping the pending callbacks cancels the 3-second fallback posted by scheduleJump,
            // since an image is now on screen.
            if (delayHandler!=null){
                delayHandler.removeCallbacksAndMessages(null);
            }
            if (!timerStarted && !jumpStarted){
                timerStarted = true;
                skipView.setVisibility(View.VISIBLE);
                // A daemon Timer with a one-second delay and period, so the first tick arrives one
                // second after the first image appears. Only the first image to load reaches this
                // point, because timerStarted is set just above.
                countdownTimer = new Timer(true);
                countdownTimer.schedule(countdownTask, 1000,1000);
            }
            
            
            // Returning false still lets Glide put the image into its target view.
            return false;
        }
    };

    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 200;
            if (countdownHandler!=null) {
                countdownHandler.sendMessage(message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null ignores any saved instance state, so a recreated screen starts over.
        super.onCreate(null);
        setContentView(R.layout.activity_after_hide_show_ad);
        // Must run before loadAds: it creates delayHandler, and showAds returns without showing
        // anything while that handler is null.
        startJumpFromIntent();
        initViews();
        loadAds();
    }

    /**
     * Does nothing when the manager returns null or an empty list; the fallback posted in onCreate
     * then finishes the screen after 3 seconds.
     */
    public void loadAds() {
        List<NewsEntity> retreatNews = RetreatAdManager.getInstance(this).getRetreatNews();
        if (retreatNews!=null&&retreatNews.size()>0){
            showAds(retreatNews);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeJump) {
            jumpToMain(getIntent().getIntExtra("IntentTag", 0), getIntent().getBundleExtra("IntentExtraBundle"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both handlers and cancelling the Timer stops the fallback, any delayed
        // hideAdLayout and further ticks from touching a destroyed screen. countdownTask checks
        // countdownHandler for null before posting.
        if (delayHandler!=null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }

        if (countdownHandler!=null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }

        if (countdownTimer!=null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public void startJumpFromIntent(){
        int intExtra1 = this.getIntent().getIntExtra("IntentTag", 0);
        Bundle bundleExtra = this.getIntent().getBundleExtra("IntentExtraBundle");
        scheduleJump(intExtra1,bundleExtra);
    }

    public void initViews(){
        adsLayout = (RelativeLayout) findViewById(R.id.adsRl);
        skipView = (TextView) findViewById(R.id.tv_pass);
        leftImage = (ImageView) findViewById(R.id.iv_ad_a);
        rightImage = (ImageView) findViewById(R.id.iv_ad_b);

        skipView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Skipping cancels the countdown before finishing, so no more ticks arrive.
                skipClicked = true;
                int inExtra = getIntent().getIntExtra("IntentTag", 0);
                Bundle bundleExtra = getIntent().getBundleExtra("IntentExtraBundle");
                if (countdownTimer !=null){
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                jumpToMain(inExtra,bundleExtra);
            }

        });

        //init gestureDetector
        leftGestureDetector = new GestureDetectorCompat(this,new AdGestureListener(0));
        // Direction 0 sends taps on leftImage to currentAd, and direction 1 sends taps on
        // rightImage to nextAd.
        rightGestureDetector = new GestureDetectorCompat(this,new AdGestureListener(1));


        leftImage.setOnTouchListener(leftTouchListener);
        rightImage.setOnTouchListener(rightTouchListener);

    }

    //处理点击事件
    private void onAdClicked(NewsEntity news) {
        // An entry without a URL ends the screen at once. A URL that UrlFilter rejects does
        // nothing, and the countdown keeps running.
        if(news !=null && !TextUtils.isEmpty(news.getUrl())){
            String url = news.getUrl();
            if (!UrlFilter.isFiltered(url)) {

                if (countdownTimer !=null){
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                RetreatAdManager.getInstance(this).reportAdEvent("click", news, null);
                // For entries flagged "1", AdLinkOpener opens the link while this screen stays
                // alive. The ad views are hidden one second later, and resumeJump makes onResume
                // finish the screen on return. Other entries open in the in-app web page, and this
                // screen finishes at once.
                if ("1".equals(news.getIsadv())) {
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideAdLayout();
                        }
                    },1000);
                    AdLinkOpener.open(this,news.getUrl());
                    resumeJump = true;
                    return;
                }
                WebPageLauncher.open(this, null, url, "from_splash_ad");
                finish();
            }
        } else {
            jumpToMain(getIntent().getIntExtra("IntentTag",0),getIntent().getBundleExtra("IntentExtraBundle"));
        }

    }

    private void hideAdLayout() {
        // The try block keeps a missing or differently typed layout view from crashing the screen
        // while the user is away at the ad link.
        try {
            ((RelativeLayout)findViewById(R.id.ll_welcome_bg)).setBackgroundResource(R.drawable.toutiao_after_ad_bg);
            adsLayout.setVisibility(View.GONE);
            skipView.setVisibility(View.GONE);
            ((RelativeLayout)findViewById(R.id.bottomRl)).setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //显示闪屏广告
    public void showAds(List<NewsEntity> retreatNews){
        // Relies on the delayHandler created by scheduleJump. The list is copied into ads, so
        // later changes to the manager's list do not affect this run.
        if (delayHandler == null || retreatNews== null || retreatNews.size()==0)
            return;

        //设置logo的显示/隐藏
        if (retreatNews.get(0).getIsfullscreen() == 0) {
            // For non-full-screen ads, the logo bar is moved down to 20% of the screen height
            // minus 80dp. For example, a 1920px screen gives 384px and 80dp at density 3 is 240px,
            // so topMargin becomes 144. When 80dp exceeds that 20%, the margin is left unchanged.
            RelativeLayout bottomRl = (RelativeLayout) findViewById(R.id.bottomRl);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomRl.getLayoutParams();
            float screenHeight = ScreenUtils.getScreenHeight(this)*2/10.0f;
            float logoHeight = AppContextHolder.dpToPx(80);
            if (screenHeight>logoHeight) {
                params.topMargin = (int)(screenHeight-logoHeight);
            }
            bottomRl.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout bottomRl = (RelativeLayout) findViewById(R.id.bottomRl);
            bottomRl.setVisibility(View.GONE);
        }

        ads = new ArrayList<NewsEntity>();
        ads.addAll(retreatNews);

        if (ads == null || ads.size()==0){
            return;
        }

        skipAdText = getResources().getString(R.string.skip_ad);
        skipNewsText = getResources().getString(R.string.skip_news);

        // For example, 3 ads at 5 seconds each give a 15-second countdown.
        remainingSeconds = ads.size() * SplashAdConfig.AD_SHOW_SECONDS;

        // adIndex is 0 on the first call. The first ad goes into leftImage and is reported as
        // shown, and the second ad, if there is one, is preloaded into rightImage.
        currentAd = retreatNews.get(adIndex);
        loadAdImage(currentAd, leftImage);
        RetreatAdManager.getInstance(this).reportAdEvent("show",currentAd,null);
        adIndex ++;

        if (adIndex<ads.size()){
            nextAd = ads.get(adIndex);
            loadAdImage(nextAd,rightImage);
        }

        leftImage.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);

        //设置跳过文案
        if ("1".equals(currentAd.getIsadv())){
            currentSkipText = skipAdText;
        } else {
            currentSkipText = skipNewsText;
        }
        // The skip strings are format patterns that take the seconds text, such as "15s".
        String skipSecond = String.format(currentSkipText,remainingSeconds+"s");
        skipView.setText(skipSecond);

        //初始化handler
        if (countdownHandler == null) {
            // Created on the main thread, so ticks from the Timer thread are handled there.
            // Message 200 advances the countdown and 300 reveals the skip button.
            countdownHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 200:
                            updateCountdown();
                            break;
                        case 300:
                            skipView.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            };
        }
    }

    /**
     * Called once per second on the main thread. Each time remainingSeconds reaches a multiple of
     * AD_SHOW_SECONDS, the preloaded view is revealed and the other view is refilled with the
     * following ad.
     */
    private void updateCountdown() {
        //更新倒计时
        remainingSeconds --;
        // At zero the skip button hides, the task is cancelled and the screen finishes, without a
        // last text update.
        if (remainingSeconds == 0)
            skipView.setVisibility(View.GONE);

        if (remainingSeconds != ((ads.size()) * SplashAdConfig.AD_SHOW_SECONDS)){
            if (remainingSeconds == 0){
                countdownTask.cancel();
                //倒计时结束
                jumpToMain(getIntent().getIntExtra("IntentTag", 0), getIntent().getBundleExtra("IntentExtraBundle"));
            } else {
                // Example with 3 ads at 5 seconds each. At the start, ad0 is left, ad1 is right
                // and adIndex is 1. At 10, adIndex is odd, so rightImage (ad1) shows and ad2 loads
                // into leftImage, giving adIndex 2. At 5, adIndex is even, so leftImage (ad2)
                // shows and nothing more is preloaded. At 0 the screen finishes.
                if (remainingSeconds%SplashAdConfig.AD_SHOW_SECONDS == 0){
                    //更新广告图
                    if (adIndex%2==0){
                        // An even adIndex means currentAd already sits in leftImage. After it is
                        // revealed, the next ad preloads into rightImage.
                        leftImage.setVisibility(View.VISIBLE);
                        rightImage.setVisibility(View.GONE);
                        RetreatAdManager.getInstance(this).reportAdEvent("show",currentAd,null);
                        adIndex ++;
                        if ("1".equals(currentAd.getIsadv())){
                            currentSkipText = skipAdText;
                        } else {
                            currentSkipText = skipNewsText;
                        }
                        if (adIndex<ads.size()){
                            nextAd = ads.get(adIndex);
                            loadAdImage(nextAd,rightImage);
                        }
                    } else {
                        // An odd adIndex reveals nextAd in rightImage and preloads the following
                        // ad into leftImage as the new currentAd.
                        rightImage.setVisibility(View.VISIBLE);
                        leftImage.setVisibility(View.GONE);
                        RetreatAdManager.getInstance(this).reportAdEvent("show",nextAd,null);
                        adIndex ++;
                        if ("1".equals(nextAd.getIsadv())){
                            currentSkipText = skipAdText;
                        } else {
                            currentSkipText = skipNewsText;
                        }
                        if (adIndex<ads.size()){
                            currentAd = ads.get(adIndex);
                            loadAdImage(currentAd,leftImage);
                        }
                    }
                }
                //更新倒计时文案
                String skipSecond = String.format(currentSkipText,remainingSeconds+"s");
                skipView.setText(skipSecond);
            }
        }
    }


    private void loadAdImage(NewsEntity ad, ImageView imageView) {
        // Entries without a large image are skipped, leaving the view empty. Only the first lbimg
        // entry is loaded, and imageLoadListener starts the countdown when it arrives.
        if (ad==null||ad.getLbimg()==null||ad.getLbimg().size()==0){
            return;
        }
        ImageLoader.loadImage(this,imageView,((Image) ad.getLbimg().get(0)).getSrc(),imageLoadListener);
    }

    /**
     * If no image has loaded within 3 seconds (timerStarted still false), the screen finishes.
     * onResourceReady removes this runnable once an image is ready.
     */
    private void scheduleJump(final int tag, final Bundle bundle) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!timerStarted){
                    jumpToMain(tag,bundle);
                }
            }
        };
        if (delayHandler==null){
            delayHandler = new Handler();
        }
        delayHandler.postDelayed(runnable, 3000);
    }



    /**
     * Both arguments are ignored. The method only marks the jump, so later image loads stay inert,
     * and then finishes.
     */
    public void jumpToMain(int inExtra, Bundle bundle){
        jumpStarted = true;
        finish();
    }


    private class AdGestureListener extends GestureDetector.SimpleOnGestureListener {

        private int direction;

        public AdGestureListener(int direction){
            super();
            this.direction = direction;
        }

        /**
         * Returning true from onDown keeps the detector tracking the gesture, so it can report
         * onSingleTapUp.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            Log.e("devtag","ad===>tap");

            if (direction == 0){
                //左侧
                onAdClicked(currentAd);
            } else {
                onAdClicked(nextAd);
            }
            return true;
        }

    }
}
