/*
 * Runs a splash screen that shows rotating ads before handing off to the main screen. At creation
 * a 3-second fallback is posted that jumps to the main screen unless an ad image loads first. The
 * presenter delivers ads through showAdList, which fills two image slots and prepares a countdown.
 * The first image ready cancels the fallback and starts a one-second Timer whose ticks reach a
 * main-thread Handler; that handler alternates the slots every adInterval seconds, refills the
 * hidden slot with the next ad and leaves at zero. Taps on a slot open the ad, and the skip button
 * or returning from an external ad page also ends in jumpToMain.
 */
package com.oa.eastfirst.activity;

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
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.text.StringUtils;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.messaging.NewsAdLoader;
import com.cyralin.eastfirst.common.presentation.presenter.impl.WelcomePresenter;
import com.cyralin.eastfirst.common.view.AdListView;
import com.cyralin.eastfirst.common.view.fragemnt.OnNewsTypeSelectedListener;
import com.cyralin.eastfirst.utils.NewsJumper;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity implements AdListView, OnNewsTypeSelectedListener
{
    private RelativeLayout adsLayout;
    private TextView skipView;
    private ImageView adImageA;
    private ImageView adImageB;

    List<NewsEntity> adList;
    NewsEntity adA, adB;
    /**
     * Position in adList of the ad most recently put into a slot; it is 1 after showAdList, and
     * its parity decides which slot a swap shows next.
     */
    private int adIndex=0;
    GestureDetectorCompat leftGestureDetector;
    GestureDetectorCompat rightGestureDetector;

    String skipAdText;
    String skipNewsText;
    String currentButtonText;

    /**
     * Set once a show event has been sent for the ad now in each slot, and cleared when that slot
     * is refilled.
     */
    private boolean adAShowReported, adBShowReported;
    /**
     * Set after an ad opens in an external page, so that onResume sends the user on to the main
     * screen when they come back.
     */
    private boolean returnedFromAdPage=false;
    /**
     * Set by jumpToMain; once true, image callbacks no longer report shows or start the countdown.
     */
    private boolean jumpStarted=false;
    private boolean skipClicked;

    private Handler jumpHandler;
    private Handler countdownHandler;
    private Timer countdownTimer;
    /**
     * Also set by an ad click, so the 3 s fallback and a later image load both leave the screen
     * alone.
     */
    private boolean countdownStarted;
    /**
     * Seconds left, starting at the number of ads times adInterval and lowered by one per tick.
     */
    private int countdownSeconds;

    private boolean adALoaded, adBLoaded;

    NewsAdLoader newsPresenter;
    WelcomePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(null);
        setContentView(R.layout.activity_welcome);
        // Must run before showAdList, which does nothing while jumpHandler is still null.
        scheduleMainJump();

        newsPresenter=new NewsAdLoader(this, this);
        presenter = new WelcomePresenter(this, this, this);
        presenter.init();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only true after an external ad page was opened from onAdClicked.
        if(returnedFromAdPage)
        {
            jumpToMain(getIntent().getIntExtra("IntentTag", 0),
                    getIntent().getBundleExtra("IntentExtraBundle"));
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
    protected void onDestroy()
    {
        super.onDestroy();

        // Clears pending jumps, ticks and the Timer so that no callback reaches a destroyed
        // activity.
        if(presenter!=null)
            presenter.destroy();
        if(jumpHandler!=null)
        {
            jumpHandler.removeCallbacksAndMessages(null);
            jumpHandler=null;
        }
        if(countdownHandler!=null)
        {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler=null;
        }

        if(countdownTimer!=null)
        {
            countdownTimer.cancel();
            countdownTimer=null;
        }
    }

    public void scheduleMainJump()
    {
        postDelayedJump(getIntent().getIntExtra("IntentTag", 0),
                getIntent().getBundleExtra("IntentExtraBundle"));
    }

    public void initViews()
    {
        adsLayout=(RelativeLayout)findViewById(R.id.adsRl);
        skipView=(TextView)findViewById(R.id.tv_pass);
        adImageA=(ImageView)findViewById(R.id.iv_ad_a);
        adImageB=(ImageView)findViewById(R.id.iv_ad_b);

        // Stopping the Timer first keeps later ticks from calling jumpToMain again.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipClicked=true;
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                int intExtra = getIntent().getIntExtra("IntentTag", 0);
                Bundle bundleExtra = getIntent().getBundleExtra("IntentExtraBundle");
                jumpToMain(intExtra, bundleExtra);

            }
        });

        // Slot 0 maps taps to adA and slot 1 maps them to adB.
        leftGestureDetector=new GestureDetectorCompat(this, new TapGestureListener(0));
        rightGestureDetector=new GestureDetectorCompat(this, new TapGestureListener(1));
        adImageA.setOnTouchListener(touchListenerA);
        adImageB.setOnTouchListener(touchListenerB);
    }

    private View.OnTouchListener touchListenerA=new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            Log.e("jdoe","===>ad====>aTouch");
            leftGestureDetector.onTouchEvent(event);
            // Returning true keeps receiving the rest of the gesture, which the detector needs in
            // order to see a tap.
            return true ;
        }
    };

    private View.OnTouchListener touchListenerB=new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            Log.e("jdoe","===>ad====>bTouch");
            rightGestureDetector.onTouchEvent(event);
            return true ;
        }
    };

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        private int slot;

        public TapGestureListener(int slot)
        {
            this.slot=slot;
        }

        @Override
        public boolean onDown(MotionEvent event)
        {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event)
        {
            Log.e("jdoe","ad===>tap");
            if(slot==0)
            onAdClicked(adA);
            else
                onAdClicked(adB);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
                               float velocityY)
        {
            return true;
        }
    }

    /**
     * An ad with no URL just leaves for the main screen. Ads flagged isadv "1" open externally,
     * and the splash hides its ad views a second later and waits for onResume. Other ads open as
     * news, and the splash finishes.
     */
    private void onAdClicked(NewsEntity ad)
    {
        if (ad == null || TextUtils.isEmpty(ad.getUrl()))
        {
            jumpToMain(getIntent().getIntExtra("IntentTag", 0),
                    getIntent().getBundleExtra("IntentExtraBundle"));
        }
        else
        {
            String adUrl=ad.getUrl();
            // A URL made only of whitespace passes the isEmpty check above, and the tap is then
            // ignored.
            if(StringUtils.isBlank(adUrl))
                return;
            if(countdownTimer != null)
            {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            // Keeps the 3 s fallback and a later-loaded image from leaving this screen.
            countdownStarted=true;

            newsPresenter.reportAdEvent("click", ad, null);
            if ("1".equals(ad.getIsadv()))
            {
                jumpHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideAdViews();
                    }
                }, 1000);
                NewsJumper.openUrl(this, ad.getUrl());
                returnedFromAdPage=true;
            }
            else
            {
                NewsNavigator.openNews(this, null, ad.getUrl(), "from_splash_ad");
                this.finish();
            }
        }
    }

    /**
     * Replaces the ad area with the post-ad background so that the ads do not show again when the
     * user returns from the external page.
     */
    private void hideAdViews()
    {
        try
        {
            RelativeLayout mainLayout=(RelativeLayout)findViewById(R.id.ll_welcome_bg);
            mainLayout.setBackgroundResource(R.drawable.toutiao_after_ad_bg);
            adsLayout.setVisibility(View.GONE);
            skipView.setVisibility(View.GONE);
            ((RelativeLayout)findViewById(R.id.bottomRl)).setVisibility(View.GONE);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void showAdList(List<NewsEntity> ads)
    {
        // A null jumpHandler means setup has not run; an empty list leaves the 3 s fallback in
        // charge.
        if(jumpHandler==null||ads==null||ads.size()==0)
            return;

        // For non-fullscreen ads the bottom bar's top margin is 20% of the screen height minus
        // 80dp. On a 1920-pixel-high screen where 80dp is 240 px, this gives 384 − 240 = 144 px.
        // If 80dp is the larger value, the margin stays unchanged.
        if(ads.get(0).getIsfullscreen()==0)
        {
            RelativeLayout bottomLayout=(RelativeLayout)findViewById(R.id.bottomRl);
            RelativeLayout.LayoutParams bottomParams=(RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
            float bottomMargin=DeviceUtils.getScreenHeight(this)*2/10.0F;
            float deltaMargin=AppContextHolder.dip2px(80);
            if(bottomMargin>deltaMargin)
                bottomParams.topMargin=(int)(bottomMargin-deltaMargin);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            ((RelativeLayout)findViewById(R.id.bottomRl)).setVisibility(View.GONE);
        }

        adList=new ArrayList<>();
        adList.addAll(ads);

        if(adList==null || adList.size() == 0)
            return;

        skipAdText=getResources().getString(R.string.skip_ad);
        skipNewsText=getResources().getString(R.string.skip_news);

        // With 3 ads and an adInterval of 3, the countdown starts at 9 seconds.
        countdownSeconds=adList.size()*NewsAdLoader.adInterval;

        // Slot A gets the first ad and slot B the second, if there is one; both load now so that B
        // is ready by the first swap.
        adA =ads.get(adIndex);
        loadAdImage(adA, adImageA);
        adIndex++;
        if(adIndex<adList.size())
        {
            adB =adList.get(adIndex);
            loadAdImage(adB, adImageB);
        }

        adImageA.setVisibility(View.VISIBLE);
        adImageB.setVisibility(View.VISIBLE);

        if("1".equals(adA.getIsadv()))
            currentButtonText=skipAdText;
        else
            currentButtonText=skipNewsText;

        // The skip text is a format string that receives the remaining seconds, as in "9s".
        String buttonText= String.format(currentButtonText,countdownSeconds+"s");
        skipView.setText(buttonText);

        // Built on the main thread, so messages sent from the Timer thread are handled here. Code
        // 200 is a countdown tick and 300 shows the skip button.
        if(countdownHandler==null)
            countdownHandler=new Handler()
            {
                @Override
                public void handleMessage(Message message)
                {
                    super.handleMessage(message);
                    switch(message.what)
                    {
                        case 200:
                            onCountdownTick();
                            break;

                        case 300:
                            skipView.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            };
    }

    // Counts down one second; every adInterval seconds the two ad slots swap
    private void onCountdownTick()
    {
        countdownSeconds--;
        if(countdownSeconds==0)
            skipView.setVisibility(View.GONE);

        if(countdownSeconds==adList.size()*NewsAdLoader.adInterval)
            return;

        if(countdownSeconds==0)
        {
            // The Timer is not cancelled here; further ticks after the jump still decrement the
            // count.
            countdownTask.cancel();
            jumpToMain(getIntent().getIntExtra("IntentTag", 0), getIntent().getBundleExtra("IntentExtraBundle"));
        }
        else
        {
            // Swaps happen only on whole multiples of adInterval, so each ad stays up for
            // adInterval seconds.
            if(countdownSeconds%NewsAdLoader.adInterval==0)
            {
                if(adIndex%2==0)
                {
                    adImageA.setVisibility(View.VISIBLE);
                    adImageB.setVisibility(View.GONE);

                    adIndex++;
                    if("1".equals(adA.getIsadv()))
                        currentButtonText=skipAdText;
                    else
                        currentButtonText=skipNewsText;

                    // Refills the slot that was just hidden, if ads remain, so that it is loaded
                    // before the next swap.
                    if(adIndex<adList.size())
                    {
                        adB =adList.get(adIndex);
                        adBLoaded=false;
                        adBShowReported=false;
                        loadAdImage(adB, adImageB);
                    }
                    // Reports only if that slot's image has loaded; otherwise onResourceReady
                    // reports it. The flags are reset when a slot is refilled, so each ad reports
                    // at most one show.
                    reportAdShown(true);
                }
                else
                {
                    adImageB.setVisibility(View.VISIBLE);
                    adImageA.setVisibility(View.GONE);
                    adIndex++;
                    if("1".equals(adB.getIsadv()))
                        currentButtonText=skipAdText;
                    else
                        currentButtonText=skipNewsText;
                    if(adIndex<adList.size())
                    {
                        adA =adList.get(adIndex);
                        adALoaded=false;
                        adAShowReported=false;
                        loadAdImage(adA, adImageA);
                    }
                    reportAdShown(false);
                }
            }

            String buttonText= String.format(currentButtonText,countdownSeconds+"s");
            skipView.setText(buttonText);
        }
    }

    private RequestListener imageLoadListener=new RequestListener()
    {
        @Override
        public boolean onException(Exception exception, Object model, Target target, boolean isFirstResource)
        {
            // Returning false leaves a failed load to Glide's default handling, and the 3 s
            // fallback stays posted.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource)
        {
            if(jumpStarted)
                return false;
            // The slot is identified by finding the view id name in the target's string form, and
            // the matching flag marks that slot as loaded.
            if (adImageA != null && target != null && target.toString().contains("iv_ad_a"))
            {
                adALoaded =true;
                reportAdShown(true);
            }

            if (adImageB != null && target != null && target.toString().contains("iv_ad_b"))
            {
                adBLoaded =true;
                reportAdShown(false);
            }

            // The first ready image cancels the 3 s fallback jump.
            if(jumpHandler!=null)
                jumpHandler.removeCallbacksAndMessages(null);

            // A TimerTask can be scheduled only once, and countdownStarted makes sure
            // countdownTask is scheduled at most once. The first tick comes one second after the
            // image appears.
            if(!countdownStarted && !jumpStarted)
            {
                countdownStarted=true;
                skipView.setVisibility(View.VISIBLE);
                countdownTimer=new Timer(true);
                countdownTimer.schedule(countdownTask, 1000L, 1000L);
            }
            return false;
        }
    };

    /**
     * Runs on the Timer's background thread, so it only posts code 200 to the main-thread handler
     * rather than touching views.
     */
    TimerTask countdownTask =new TimerTask()
    {
        @Override
        public void run()
        {
            Message message=new Message();
            message.what= 200;
            Handler handler=countdownHandler;
            if(handler!=null)
            handler.sendMessage(message);
        }
    };

    /**
     * Only the first entry of lbimg is loaded. An ad without images loads nothing, so its slot
     * never reports a show.
     */
    private void loadAdImage(NewsEntity ad, ImageView target)
    {
        if(ad==null || ad.getLbimg()==null || ad.getLbimg().size()==0)
            return;

        Image img= (Image) ad.getLbimg().get(0);
        ImageLoader.loadImage(this, target,
                img.getSrc(), imageLoadListener);
    }

    /**
     * Called from image callbacks and from slot swaps; a report is sent only once loading and
     * visibility agree.
     */
    private void reportAdShown(boolean a)
    {
        if(a)
        {
            // A refilled A counts as shown only once it is back on screen, not while B covers it.
            if( adALoaded && !adAShowReported && adA != null && !(adImageA.getVisibility()==View.GONE && adImageB.getVisibility()==View.VISIBLE))
            {
                newsPresenter.reportAdEvent("show", adA, null);
                adAShowReported=true;
            }
        }
        else
        {
            // B counts as shown only when it is the single visible slot. Right after showAdList
            // both slots are visible, so at that point only A can report.
            if( adBLoaded && !adBShowReported && adB != null && adImageA.getVisibility()==View.GONE && adImageB.getVisibility()==View.VISIBLE)
            {
                newsPresenter.reportAdEvent("show", adB, null);
                adBShowReported=true;
            }
        }

    }

    @Override
    public void onNewsTypeSelected(int newsType)
    {
        // Ads requested here come back through showAdList.
        newsPresenter.requestAdsForCount(newsType);
    }

    /**
     * Runs three seconds later unless an ad image has started the countdown or a tap has set
     * countdownStarted. onResourceReady also removes it outright.
     */
    private void postDelayedJump(final int tag, final Bundle bundle)
    {
        Runnable jumpRunnable=new Runnable()
        {
            @Override
            public void run()
            {
                if(!countdownStarted)
                {
                    jumpToMain(tag, bundle);
                }
            }
        };
        if(jumpHandler==null)
            jumpHandler=new Handler();
        jumpHandler.postDelayed(jumpRunnable, 3000);
    }

    /**
     * Several paths can reach this method (countdown end, skip, tap, resume, fallback). Each one
     * disables further ads first.
     */
    public void jumpToMain(int tag, Bundle bundle) {
        jumpStarted=true;
        newsPresenter.disableAds();
        this.presenter.jumpToMain(tag, bundle, false);
    }
}
