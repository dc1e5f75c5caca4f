/*
 * Shows a small floating ad over the video player. setAdParams stores the place, type and source;
 * getAdFromServer refreshes ads for them, and loadAd takes one entity from AdManager, hides the
 * view when it has no image, or else marks the ad as showing in VideoManager, binds the entity to
 * the root view, sizes the box from the longer screen side and loads the first image. The close
 * button hides the view and clears the showing flag. The view observes NotifyCenter, and a message
 * with code 158 hides it.
 */
package com.cyralin.eastfirst.business.video.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.eastfirst.business.video.domain.interactor.impl.AdManager;
import com.cyralin.eastfirst.business.video.domain.interactor.impl.VideoManager;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;

import java.util.Observable;
import java.util.Observer;

public class VideoAdView extends RelativeLayout implements Observer {

    private View rootView;
    private Context context;
    private ImageView closeButton;
    private ImageView contentImage;
    private RelativeLayout adLayout;
    private NewsEntity newsEntity;
    /**
     * Longer screen side in pixels, measured once at init: 1080 by 1920 gives 1920.
     */
    private int screenSize;
    private String adType;
    private String adPlace;
    private String adSource;

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoAdView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        findViews(context);
        setListeners();
        computeScreenSize();
        // Registered here at construction and again on each attach; detaching removes it.
        NotifyCenter.getInstance().addObserver(this);
    }

    private void findViews(Context context) {
        rootView = inflate(context, R.layout.video_ad, this);
        this.context = context;
        contentImage = (ImageView) findViewById(R.id.iv_content);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        adLayout = (RelativeLayout) findViewById(R.id.layout_ad);
    }

    private void setListeners() {
        contentImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the image goes to AdManager.exposeAd with the current entity, which is
                // null until loadAd finds an ad.
                AdManager.getInstance(context).exposeAd(newsEntity, contentImage);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("229", null);
                setVisibility(View.GONE);
                // The cast requires the view's context to be an Activity; the showing flag is
                // cleared together with hiding the view.
                VideoManager.getInstance((Activity) context).setAdShowing(false);
            }
        });

        //在播放广告的时候不能触下层视频view的点击事件，所以重写adview的点击事件，但是没有任何处理
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 获取屏幕长宽中的最长部分
     */
    public void computeScreenSize() {
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        if (width > height) {
            screenSize = width;
        } else {
            screenSize = height;
        }
    }

    public void setAdParams(String adType, String adSource, String adPlace) {
        this.adType = adType;
        this.adSource = adSource;
        this.adPlace = adPlace;
    }

    /**
     * setAdParams must be called first, or null type and source are passed.
     */
    public void getAdFromServer() {
        AdManager.getInstance(context).refreshAds(adType, adSource);
    }

    /**
     * Called by loadAd with the root view before any tap; it only forwards to bindAdContainer.
     */
    public void onAdClicked(NewsEntity newsEntity, View view) {
        AdManager.getInstance(context).bindAdContainer(newsEntity, view);
    }

    public void loadAd() {
        newsEntity = AdManager.getInstance(context).getAd(adPlace, adType, adSource);
        // No entity, a null image list or an empty one hides the view without touching
        // VideoManager.
        if (newsEntity == null || newsEntity.getLbimg() == null || newsEntity.getLbimg().size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        VideoManager.getInstance((Activity) context).setAdShowing(true);
        setVisibility(VISIBLE);
        onAdClicked(newsEntity, rootView);
        //带广告标签时高度按宽度的5/6计算
        float ratio = 1;
        if (newsEntity.getAdTag() != null) {
            ratio = 5 / 6f;
        }
        ViewGroup.LayoutParams layoutParams = adLayout.getLayoutParams();
        // With screenSize 1920 the box is 768 wide; with an ad tag the height is (int)(768 * 5/6)
        // = 640, otherwise also 768.
        layoutParams.width = screenSize * 2 / 5;
        layoutParams.height = (int) (layoutParams.width * ratio);
        adLayout.setLayoutParams(layoutParams);
        ImageLoader.display(context, contentImage, newsEntity.getLbimg().get(0).getSrc());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotifyCenter.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        NotifyCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable o, Object arg) {
        // The argument is cast to NotifyMsgEntity without a check, so every notification must
        // carry one; only code 158 has an effect.
        NotifyMsgEntity msgEntity = (NotifyMsgEntity) arg;
        if (msgEntity.getCode() == 158) {
            setVisibility(View.GONE);
        }
    }
}
